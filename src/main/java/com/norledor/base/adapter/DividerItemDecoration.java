/*
 * Draws a drawable divider between the items of a RecyclerView laid out by a LinearLayoutManager,
 * vertical or horizontal. getItemOffsets reserves the divider's intrinsic size before each item,
 * and after the last one when enabled, and onDraw paints the drawable into those gaps. The
 * orientation is read once from the layout manager and cached; any other layout manager makes
 * resolveOrientation throw IllegalStateException. Without a divider drawable, no space is reserved
 * and nothing is drawn.
 */
package com.norledor.base.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;
	private boolean drawLastDivider;
	private boolean drawFirstDivider;
	/**
	 * -1 means not yet resolved; otherwise it holds the LinearLayoutManager orientation cached on
	 * first use.
	 */
	private int orientation;

	public DividerItemDecoration(Context context, AttributeSet attrs) {
		this.drawFirstDivider = false;
		this.drawLastDivider = false;
		this.orientation = -1;

		// Reads the theme's android:listDivider drawable; if it is null, the decoration reserves
		// no space and draws nothing.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
		this.divider = a.getDrawable(0);
		a.recycle();
	}

	/**
	 * The one-argument form also reserves and draws a divider after the last item; the attribute
	 * form leaves that off.
	 */
	public DividerItemDecoration(Context context) {
		this(context, null);
		this.drawFirstDivider = false;
		this.drawLastDivider = true;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		if (this.divider == null) {
			return;
		} else {
			int childPosition = parent.getChildAdapterPosition(view);
			// No gap for a view without an adapter position, or for item 0 unless drawFirstDivider
			// is set.
			if (childPosition != RecyclerView.NO_POSITION && (childPosition != 0 || this.drawFirstDivider)) {
				if (this.orientation == -1) {
					this.resolveOrientation(parent);
				}

				// A vertical list gets the gap above each item; any other orientation puts it to
				// the left.
				if (this.orientation == LinearLayoutManager.VERTICAL) {
					outRect.top = this.divider.getIntrinsicHeight();
					// state.getItemCount is the total item count, so this matches only the real
					// last item, not just the last visible one.
					if (this.drawLastDivider && childPosition == state.getItemCount() - 1) {
						outRect.bottom = outRect.top;
					}
				} else {
					outRect.left = this.divider.getIntrinsicWidth();
					if (this.drawLastDivider && childPosition == state.getItemCount() - 1) {
						outRect.right = outRect.left;
					}
				}

			}
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (this.divider == null) {
			super.onDraw(c, parent, state);
		} else {
			int orientation = this.orientation != -1 ? this.orientation : this.resolveOrientation(parent);
			int childCount = parent.getChildCount();
			int left = 0;
			int right = 0;
			int top = 0;
			int bottom = 0;
			int size;
			if (orientation == LinearLayoutManager.VERTICAL) {
				size = this.divider.getIntrinsicHeight();
				left = parent.getPaddingLeft();
				right = parent.getWidth() - parent.getPaddingRight();
			} else {
				size = this.divider.getIntrinsicWidth();
				top = parent.getPaddingTop();
				bottom = parent.getHeight() - parent.getPaddingBottom();
			}

			// Starting at 1 skips child 0 when it is adapter item 0 and first dividers are off,
			// matching the missing gap in getItemOffsets; if item 0 is scrolled away, child 0 gets
			// its divider.
			int i = !this.drawFirstDivider && childCount > 0 && parent.getChildAdapterPosition(parent.getChildAt(0)) == 0 ? 1 : 0;

			while (i < childCount) {
				View child = parent.getChildAt(i);
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
						.getLayoutParams();
				if (orientation == LinearLayoutManager.VERTICAL) {
					// The divider fills the gap just above the child's top margin; for example
					// size 2, child top 100 and margin 4 give bounds from 94 to 96.
					top = child.getTop() - params.topMargin - size;
					bottom = top + size;
				} else {
					left = child.getLeft() - params.leftMargin - size;
					right = left + size;
				}

				this.divider.setBounds(left, top, right, bottom);
				this.divider.draw(c);
				++i;
			}

			// The extra divider goes below the last child only if it is the adapter's final item,
			// matching the bottom offset reserved for it.
			if (this.drawLastDivider && childCount > 0) {
				View child = parent.getChildAt(childCount - 1);
				if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
					RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
							.getLayoutParams();
					if (orientation == LinearLayoutManager.VERTICAL) {
						top = child.getBottom() + params.bottomMargin;
						bottom = top + size;
					} else {
						left = child.getRight() + params.rightMargin;
						right = left + size;
					}

					this.divider.setBounds(left, top, right, bottom);
					this.divider.draw(c);
				}
			}

		}
	}

	/**
	 * Caches the orientation on the first call; later calls return the cached value even if the
	 * layout manager is replaced.
	 */
	private int resolveOrientation(RecyclerView parent) {
		if (this.orientation == -1) {
			if (parent.getLayoutManager() instanceof LinearLayoutManager) {
				this.orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
			} else {
				throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
			}
		}

		return this.orientation;
	}
}
