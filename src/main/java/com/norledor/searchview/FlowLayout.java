/*
 * Arranges children left to right in rows, starting a new row when the next child's width plus
 * margins would pass the width inside the padding. onMeasure runs this wrap rule to find the
 * widest row and the summed row heights. onLayout repeats the rule to fill three parallel per-row
 * lists of children, heights and start offsets, then places each child. Container gravity shifts
 * each row horizontally and the whole block vertically, and a child's layout_gravity can drop it
 * to the bottom or middle of its row. Both passes cast child params to FlowLayout.LayoutParams.
 */
package com.norledor.searchview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**********************************
 *
 * 瀑布流布局
 *
 ***********************************/
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {
    //每一行的子控件
    private final List<List<View>> lines;
    /**
     * Row heights including child vertical margins, indexed like lines and rebuilt on each
     * onLayout.
     */
    private final List<Integer> lineHeights;
    /**
     * Start x of each row: left padding plus the share of spare row width that horizontal gravity
     * puts before it.
     */
    private final List<Integer> lineOffsets;

    //重写 ViewGroup 的函数
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return this.createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return this.createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        // Converted params copy only width and height from the source; margins start at zero and
        // layout gravity at -1.
        return this.convertLayoutParams(params);
    }

    //Gravity 属性目前只支持 left,center_horizontal,right/top,center_vertical,bottom
    private int gravity;


    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.gravity = Gravity.START | Gravity.TOP;
        this.lines = new ArrayList<>();
        this.lineHeights = new ArrayList<>();
        this.lineOffsets = new ArrayList<>();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyleAttr, 0);
        try {
            int gravityAttr = array.getInt(R.styleable.FlowLayout_android_gravity, -1);
            // Only a positive android:gravity value is applied; the -1 default leaves START|TOP in
            // place.
            if (gravityAttr > 0) {
                this.setGravity(gravityAttr);
            }
        } finally {
            array.recycle();
        }

    }

    /**
     * Per-child params that add layout_gravity, where -1 means none; Gravity.isVertical rejects
     * -1, so such a child sits at the top of its row.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity;

        public LayoutParams(int width, int height) {
            super(width, height);
            this.gravity = -1;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.gravity = -1;
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);

            try {
                this.gravity = array.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1);
            } finally {
                array.recycle();
            }

        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            this.gravity = -1;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int totalHeight = this.getPaddingTop() + this.getPaddingBottom();
        int childCount = this.getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            boolean lastChild = i == childCount - 1;
            // A GONE child takes no space, but when it is last it must still close the open row,
            // or that row would be left out of the totals.
            if (child.getVisibility() == View.GONE) {
                if (lastChild) {
                    maxWidth = Math.max(maxWidth, lineWidth);
                    totalHeight += lineHeight;
                }
            } else {
                // The child is measured again below with specs built from its own params, and that
                // second result is the one used.
                this.measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, totalHeight);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidth = 0;
                int childWidthMode = 0;
                // A MATCH_PARENT width fills the row minus margins, WRAP_CONTENT (the other
                // negative value) may use up to the full row, and a fixed width is exact.
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    childWidth = availableWidth - (lp.leftMargin + lp.rightMargin);
                    childWidthMode = MeasureSpec.EXACTLY;
                } else if (lp.width < 0) {
                    childWidth = availableWidth;
                    childWidthMode = MeasureSpec.AT_MOST;
                } else {
                    childWidth = lp.width;
                    childWidthMode = MeasureSpec.EXACTLY;
                }

                int childHeight = 0;
                int childHeightMode = 0;
                // A fixed height is exact; otherwise the child may grow to the parent's height, or
                // is unbounded when that height is UNSPECIFIED. MATCH_PARENT heights are measured
                // again in onLayout to fill their row.
                if (lp.height >= 0) {
                    childHeight = lp.height;
                    childHeightMode = MeasureSpec.EXACTLY;
                } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                    childHeight = 0;
                    childHeightMode = MeasureSpec.UNSPECIFIED;
                } else {
                    childHeight = heightSize;
                    childHeightMode = MeasureSpec.AT_MOST;
                }

                childWidth = MeasureSpec.makeMeasureSpec(childWidth, childWidthMode);
                childHeight = MeasureSpec.makeMeasureSpec(childHeight, childHeightMode);
                child.measure(childWidth, childHeight);
                int childTotalWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                // On overflow the open row is folded into maxWidth and totalHeight, and this child
                // starts a new row. Example: available width 100 and children 40, 40, 40 wide and
                // 20, 30, 25 tall give rows 80 and 40 wide, so maxWidth is 80 and totalHeight is
                // padding plus 30 + 25.
                if (lineWidth + childTotalWidth > availableWidth) {
                    maxWidth = Math.max(maxWidth, lineWidth);
                    totalHeight += lineHeight;
                    lineWidth = childTotalWidth;
                    lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                } else {
                    lineWidth += childTotalWidth;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }

                if (lastChild) {
                    maxWidth = Math.max(maxWidth, lineWidth);
                    totalHeight += lineHeight;
                }
            }
        }

        maxWidth += this.getPaddingLeft() + this.getPaddingRight();
        // Only an EXACTLY spec keeps the requested size; otherwise the widest row or the summed
        // rows, each with padding added, are reported.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : maxWidth;
        int measuredHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : totalHeight;
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }


    //处理横向/纵向排列

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.lines.clear();
        this.lineHeights.clear();
        this.lineOffsets.clear();
        // Rows wrap against the width inside the padding, but the vertical offset below is
        // computed against the full view height.
        int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int height = this.getHeight();
        int lineTop = this.getPaddingTop();
        List<View> line = new ArrayList<>();
        float horizontalBias = 0.0F;
        // The mask keeps only the axis bits, so END falls into the RIGHT case, and START or LEFT
        // leave the bias at 0.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                horizontalBias = 0.5F;
                break;
            case Gravity.RIGHT:
                horizontalBias = 1.0F;
        }
        int lineHeight = 0;
        int lineWidth = 0;

        for (int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                // Same wrap test as onMeasure, so these rows match the measured ones; if the first
                // visible child alone is wider than the row, an empty row of height 0 is closed
                // before it.
                if (lineWidth + childWidth > width) {
                    this.lineHeights.add(lineHeight);
                    this.lines.add(line);
                    // Example: width 100, row width 80 and center bias 0.5 give 10 plus the left
                    // padding; right gravity gives 20 plus it.
                    this.lineOffsets.add((int) ((float) (width - lineWidth) * horizontalBias) + this.getPaddingLeft());
                    lineTop += lineHeight;
                    line = new ArrayList<>();
                    lineHeight = 0;
                    lineWidth = 0;
                }

                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
                line.add(child);
            }
        }

        // The open row is always added, even when it holds no child, so lines has at least one
        // entry.
        this.lineHeights.add(lineHeight);
        this.lines.add(line);
        this.lineOffsets.add((int) ((float) (width - lineWidth) * horizontalBias) + this.getPaddingLeft());
        lineTop += lineHeight;
        // verticalOffset moves every row as one block. Example: height 200, top padding 10 and
        // rows totaling 55 make lineTop 65, so center gives (200 - 65) / 2 = 67 and bottom gives
        // 135. Rows taller than the view give a negative offset.
        int verticalOffset = 0;
        int lineCount;
        // lineTop now equals the top padding plus all row heights.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                verticalOffset = (height - lineTop) / 2;
                break;
            case Gravity.BOTTOM:
                verticalOffset = height - lineTop;
        }
        lineCount = this.lines.size();
        lineTop = this.getPaddingTop();
        for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
            lineHeight = this.lineHeights.get(lineIndex);
            line = this.lines.get(lineIndex);
            int childLeft = this.lineOffsets.get(lineIndex);
            int lineSize = line.size();

            for (int j = 0; j < lineSize; ++j) {
                View view = line.get(j);
                if (view.getVisibility() != View.GONE) {
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    // A MATCH_PARENT height child is measured again now that its row height is
                    // known. It gets exactly the row height minus its vertical margins, with its
                    // width spec built as in onMeasure but against the row width.
                    if (lp.height == LayoutParams.MATCH_PARENT) {
                        int widthSpec = 0;
                        int widthMode = 0;
                        if (lp.width == LayoutParams.MATCH_PARENT) {
                            widthSpec = width - (lp.leftMargin + lp.rightMargin);
                            widthMode = MeasureSpec.EXACTLY;
                        } else if (lp.width < 0) {
                            widthSpec = width;
                            widthMode = MeasureSpec.AT_MOST;
                        } else {
                            widthSpec = lp.width;
                            widthMode = MeasureSpec.EXACTLY;
                        }

                        widthSpec = MeasureSpec.makeMeasureSpec(widthSpec, widthMode);
                        int heightSpec = MeasureSpec.makeMeasureSpec(lineHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                        view.measure(widthSpec, heightSpec);
                    }

                    int measuredWidth = view.getMeasuredWidth();
                    int measuredHeight = view.getMeasuredHeight();
                    int gravityOffset = 0;
                    // Only an exact BOTTOM, CENTER_VERTICAL or CENTER layout_gravity moves a child
                    // inside its row; -1, TOP or a mix such as BOTTOM|RIGHT leave it at the top.
                    // Example: row height 30 and a 20-tall child without margins give 10 for
                    // bottom and 5 for center.
                    if (Gravity.isVertical(lp.gravity)) {
                        if(lp.gravity == Gravity.BOTTOM){
                            gravityOffset = lineHeight - measuredHeight - lp.topMargin - lp.bottomMargin;
                        }else {
                            switch (lp.gravity) {
                                case Gravity.CENTER_VERTICAL:
                                case Gravity.CENTER:
                                gravityOffset = (lineHeight - measuredHeight - lp.topMargin - lp.bottomMargin) / 2;
                                break;
                            }
                        }
                    }

                    // The child keeps its measured size, placed after its left and top margins and
                    // pushed down by its in-row offset plus the block offset.
                    view.layout(childLeft + lp.leftMargin, lineTop + lp.topMargin + gravityOffset + verticalOffset, childLeft + measuredWidth + lp.leftMargin, lineTop + measuredHeight + lp.topMargin + gravityOffset + verticalOffset);
                    childLeft += measuredWidth + lp.leftMargin + lp.rightMargin;
                }
            }

            lineTop += lineHeight;
        }

    }

    protected FlowLayout.LayoutParams convertLayoutParams(ViewGroup.LayoutParams params) {
        return new FlowLayout.LayoutParams(params);
    }

    public FlowLayout.LayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayout.LayoutParams(this.getContext(), attrs);
    }

    protected FlowLayout.LayoutParams createDefaultLayoutParams() {
        return new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.MATCH_PARENT);
    }


    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Rejecting other params makes addView convert them through generateLayoutParams, so added
        // children carry the type that the casts in onMeasure and onLayout expect.
        return super.checkLayoutParams(params) && params instanceof FlowLayout.LayoutParams;
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            // Fills in missing axes, START when there are no horizontal bits and TOP when there
            // are no vertical bits, then requests a new layout so the rows are placed again.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.START;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            this.gravity = gravity;
            this.requestLayout();
        }
    }

    public int getGravity() {
        return this.gravity;
    }


}
