package com.raltator.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.R;
import com.github.pedrovgs.transformer.Transformer;
import com.github.pedrovgs.transformer.TransformerFactory;
import com.nineoldandroids.view.ViewHelper;

/**
 * View with a dragged top view and a second view placed below it.
 * The top view can be maximised, minimised or closed to one side by dragging or clicking it.
 */
public class DraggableView extends RelativeLayout {

    private ViewDragHelper dragHelper;
    private View secondView;
    private View draggedView;
    private boolean horizontalAlphaEffectEnabled;
    private boolean clickToMaximizeEnabled;
    private boolean clickToMinimizeEnabled;
    private int defaultTopViewHeight;
    private int dragViewId;
    private int secondViewId;
    private boolean touchEnabled;
    private int activePointerId;
    private boolean lockDragMode;
    private int topViewMarginBottom;
    private int topViewMarginRight;
    private Transformer transformer;
    private DraggableListener draggableListener;
    private FragmentManager fragmentManager;
    private float xTopViewScaleFactor;
    private float yTopViewScaleFactor;
    private boolean topViewResize;

    /**
     * Constructor needed to use the view from Java code.
     */
    public DraggableView(Context context) {
        // Built from code, no attributes are read, so every flag and size keeps its Java default.
        // onFinishInflate, which builds the transformer and drag helper, runs only on inflation.
        super(context);
        // No pointer is tracked until the first ACTION_DOWN records one.
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        lockDragMode = false;
    }

    /**
     * Constructor needed to inflate the view from an xml layout.
     */
    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        lockDragMode = false;
        readAttributes(attrs);
    }

    /**
     * Constructor needed to inflate the view from an xml layout.
     */
    public DraggableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        lockDragMode = false;
        readAttributes(attrs);
    }

    /**
     * @return true if the click to maximize feature is enabled.
     */
    public boolean isClickToMaximizeEnabled() {
        return clickToMaximizeEnabled;
    }

    /**
     * Expose the enable or disable the click to maximize feature.
     *
     * @param clickToMaximizeEnabled false means that the click to maximize feature won't be enabled.
     */
    public void setClickToMaximizeEnabled(boolean clickToMaximizeEnabled) {
        this.clickToMaximizeEnabled = clickToMaximizeEnabled;
    }

    /**
     * @return true if the click to minimize feature is enabled.
     */
    public boolean isClickToMinimizeEnabled() {
        return clickToMinimizeEnabled;
    }

    /**
     * Expose the enable or disable the click to minimize feature.
     *
     * @param clickToMinimizeEnabled false means that the click to minimize feature won't be enabled.
     */
    public void setClickToMinimizeEnabled(boolean clickToMinimizeEnabled) {
        this.clickToMinimizeEnabled = clickToMinimizeEnabled;
    }

    /**
     * Locks the drag mode and uses the screen height as top view height when fullscreen,
     * otherwise unlocks it and restores the default top view height.
     *
     * @param fullscreen is the mode boolean.
     */
    public void setFullScreen(boolean fullscreen) {
        // The drag lock is set first. The new height then comes from the display height in
        // fullscreen, or from the height read from attributes otherwise.
        setLockDragMode(fullscreen);
        if (fullscreen) {
            setTopViewHeight(getResources().getDisplayMetrics().heightPixels);
        } else {
            setTopViewHeight(defaultTopViewHeight);
        }
    }

    /**
     * Expose the lock or unlock the drag mode.
     *
     * @param lockDragMode is the mode boolean.
     *                     true means that mode drag will be disabled.
     *                     false means that mode drag is enable.
     */
    public void setLockDragMode(boolean lockDragMode) {
        this.lockDragMode = lockDragMode;
    }

    /**
     * Sets the touch enabled value.
     *
     * @param touchEnabled the new value of the touch enabled property.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Sets the horizontal scale factor for scaling the top fragment view.
     *
     * @param xTopViewScaleFactor the new horizontal scale factor applied in the transformer.
     */
    public void setXTopViewScaleFactor(float xTopViewScaleFactor) {
        // Kept for applyTransformer, which builds a new transformer from xTopViewScaleFactor.
        this.xTopViewScaleFactor = xTopViewScaleFactor;
        transformer.setXScaleFactor(xTopViewScaleFactor);
    }

    /**
     * Sets the vertical scale factor for scaling the top fragment view.
     *
     * @param yTopViewScaleFactor the new vertical scale factor applied in the transformer.
     */
    public void setYTopViewScaleFactor(float yTopViewScaleFactor) {
        this.yTopViewScaleFactor = yTopViewScaleFactor;
        transformer.setYScaleFactor(yTopViewScaleFactor);
    }

    /**
     * Expose the right margin for the top view.
     *
     * @param topViewMarginRight is the new top view margin right.
     */
    public void setTopViewMarginRight(int topViewMarginRight) {
        this.topViewMarginRight = topViewMarginRight;
        transformer.setMarginRight(topViewMarginRight);
    }

    /**
     * Expose the bottom margin for the top view.
     *
     * @param topViewMarginBottom is the new top view bottom margin.
     */
    public void setTopViewMarginBottom(int topViewMarginBottom) {
        this.topViewMarginBottom = topViewMarginBottom;
        transformer.setMarginBottom(topViewMarginBottom);
    }

    /**
     * Expose the height for the top view.
     *
     * @param topViewHeight is the new top view height.
     */
    public void setTopViewHeight(int topViewHeight) {
        transformer.setViewHeight(topViewHeight);
    }

    /**
     * Expose the top alpha fading effect.
     *
     * @param horizontalAlphaEffectEnabled boolean to enable or disable the alpha effect.
     */
    public void setHorizontalAlphaEffectEnabled(boolean horizontalAlphaEffectEnabled) {
        this.horizontalAlphaEffectEnabled = horizontalAlphaEffectEnabled;
    }

    /**
     * Expose the interface to get notified about this view state changes.
     *
     * @param draggableListener implementation to be notified.
     */
    public void setDraggableListener(DraggableListener draggableListener) {
        this.draggableListener = draggableListener;
    }

    /**
     * Expose the way to resize the top view instead of scale it.
     *
     * @param resize boolean to enable or disable view resizing.
     */
    public void setTopViewResize(boolean resize) {
        // Switching between resize and scale needs a new transformer, so it is rebuilt here from
        // the stored height, factors and margins.
        this.topViewResize = resize;
        applyTransformer();
    }

    @Override
    public void computeScroll() {
        // In edit mode onFinishInflate creates no drag helper, so it is not touched in the layout
        // preview.
        if (!isInEditMode() && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Maximise the top view.
     */
    public void maximise() {
        // The listener is notified whether or not the slide could start, and the recorded state
        // becomes MAXIMISED for saving.
        slideToOffset(0);
        notifyMaximised();
    }

    /**
     * Minimise the top view.
     */
    public void minimise() {
        slideToOffset(1);
        notifyMinimised();
    }

    /**
     * Close to left the view.
     */
    public void closeToLeft() {
        // Unlike maximise and minimise, the listener and state change only when the slide actually
        // starts.
        if (dragHelper.smoothSlideViewTo(draggedView, -transformer.getOriginalWidth(),
                getHeight() - transformer.getMinHeightPlusMargin())) {
            ViewCompat.postInvalidateOnAnimation(this);
            notifyClosedToLeft();
        }
    }

    /**
     * Close to right the view.
     */
    public void closeToRight() {
        if (dragHelper.smoothSlideViewTo(draggedView, transformer.getOriginalWidth(),
                getHeight() - transformer.getMinHeightPlusMargin())) {
            ViewCompat.postInvalidateOnAnimation(this);
            notifyClosedToRight();
        }
    }

    /**
     * Returns true if the draggable view is maximised and false in other cases.
     *
     * @return maximised state.
     */
    public boolean isMaximised() {
        return isDragViewAtTop();
    }

    /**
     * Returns true if the draggable view is minimised and false in other cases.
     *
     * @return minimised state.
     */
    public boolean isMinimised() {
        return isDragViewAtBottom() && isDragViewAtRight();
    }

    /**
     * Returns true if the draggable view is closed to right and false in other cases.
     *
     * @return closed to right state.
     */
    public boolean isClosedToRight() {
        // Closed to right means the left edge has reached or passed this view's width, so the top
        // view lies fully beyond the right side.
        return draggedView.getLeft() >= getWidth();
    }

    /**
     * Returns true if the draggable view is closed to left and false in other cases.
     *
     * @return closed to left state.
     */
    public boolean isClosedToLeft() {
        // Closed to left means the right edge is at or left of x 0.
        return draggedView.getRight() <= 0;
    }

    /**
     * Returns true if the draggable view is closed to left or closed to right and false in other cases.
     *
     * @return closed state.
     */
    public boolean isClosed() {
        return isClosedToLeft() || isClosedToRight();
    }

    private float downX;

    /**
     * A touch counts as a click when it moved less than 10 px horizontally, is not a move action
     * and was on the top view.
     */
    public boolean isClickGesture(MotionEvent ev, float dx, boolean touchedOnTop) {
        // Example: down at x 200 and up at x 207 gives dx 7, a click if the touch was on the top
        // view. Up at x 188 gives dx -12, which is not a click.
        return Math.abs(dx) < 10 && ev.getAction() != MotionEvent.ACTION_MOVE && touchedOnTop;
    }

    private void handleTouchAction(MotionEvent ev, boolean touchedOnTop) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembered so ACTION_UP can measure horizontal travel.
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;

                // A click on a minimised view maximises it, and on a maximised view minimises it,
                // each only when its flag is on.
                if (isClickGesture(ev, dx, touchedOnTop)) {
                    /// its a click ///
                    if (isMinimised() && isClickToMaximizeEnabled()) {
                        maximise();
                    } else if (isMaximised() && isClickToMinimizeEnabled()) {
                        minimise();
                    }
                }
                break;
        }
    }

    private MotionEvent obtainActionEvent(MotionEvent ev, int action) {
        // Copies the down time, event time, coordinates and meta state of ev, so only the action
        // differs.
        return MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(),
                action, ev.getX(), ev.getY(), ev.getMetaState());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled view intercepts nothing, leaving all touches to its children.
        if (!isEnabled()) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(ev);
        boolean interceptTap;

        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                activePointerId = MotionEventCompat.getPointerId(ev,
                        MotionEventCompat.getActionIndex(ev));
                // Without a valid pointer the gesture is not intercepted.
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    break;
                }
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                interceptTap = dragHelper.isViewUnder(draggedView, x, y);
                // Intercepts when the drag helper wants the event or the touch lands on the
                // dragged view.
                return dragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // The gesture is over, so the release is never intercepted and stays with the
                // children.
                dragHelper.cancel();
                return false;
            }

            default: {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                interceptTap = dragHelper.isViewUnder(draggedView, x, y);
                return dragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // The pointer id is refreshed only on ACTION_DOWN; later events reuse it.
            activePointerId = MotionEventCompat.getPointerId(ev, action);
        }

        if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
            return false;
        }

        // In locked mode the drag helper gets no events, so nothing moves, but the click handling
        // below still runs.
        if (!lockDragMode) {
            dragHelper.processTouchEvent(ev);
        }

        // Once closed, touches are not consumed.
        if (isClosed()) {
            return false;
        }

        /// Get the view touched ///
        boolean touchedOnDragView =
                isPointInView(draggedView, (int) ev.getX(), (int) ev.getY());
        // Points are tested in screen coordinates against each child's bounds.
        boolean touchedOnSecondView =
                isPointInView(secondView, (int) ev.getX(), (int) ev.getY());

        /// Handle ACTION ///
        handleTouchAction(ev, touchedOnDragView);

        // dispatch to draggedView
        if (isMaximised()) {
            // Only a maximised top view receives the real event. Otherwise it gets a cancel copy,
            // so its own children drop the gesture.
            draggedView.dispatchTouchEvent(ev);
        } else {
            draggedView.dispatchTouchEvent(obtainActionEvent(ev, MotionEvent.ACTION_CANCEL));
        }

        // Touches outside both children are not consumed and pass to views behind.
        return touchedOnDragView || touchedOnSecondView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isInEditMode()) {
            // The preview has no transformer, so plain RelativeLayout layout is used.
            super.onLayout(changed, l, t, r, b);
        } else {
            //Positioning the second view bellow the first one
            if (isDragViewAtTop()) {
                // The dragged view spans from the top to the transformer's original height, and the
                // second view starts at that same coordinate and runs to the bottom.
                draggedView.layout(l, t, r, transformer.getOriginalHeight());
                secondView.layout(l, transformer.getOriginalHeight(), r, b);
                ViewHelper.setY(draggedView, t);
                ViewHelper.setY(secondView, transformer.getOriginalHeight());
            } else {
                // Only the second view is laid out here; the dragged view is not repositioned.
                secondView.layout(l, transformer.getOriginalHeight(), r, b);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // Order matters: the transformer and the drag callback both take draggedView, so the
            // views must be found first.
            findDragViews();
            applyTransformer();
            createDragHelper();
        }
    }

    /**
     * Reads the draggableView children and stores inside the required view references.
     */
    private void findDragViews() {
        draggedView = findViewById(dragViewId);
        secondView = findViewById(secondViewId);
    }

    /**
     * Set the fragment manager instance to change fragments visibility.
     *
     * @param fragmentManager is the fragment manager instance.
     */
    void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Uses the dragged view top and vertical drag range to update the position of the dragged
     * view.
     */
    void updateDragViewPosition() {
        // Passes the vertical offset fraction, 0 at top and 1 at bottom.
        transformer.updatePosition(getVerticalDragOffset());
    }

    /**
     * Moves the second view top to place them just below the dragged view.
     */
    void updateSecondViewTop() {
        ViewHelper.setY(secondView, draggedView.getBottom());
    }

    /**
     * Uses the vertical drag offset to scale or resize the dragged view.
     */
    void updateDragViewScale() {
        transformer.updateScale(getVerticalDragOffset());
    }

    /**
     * Change the view background alpha value taking into account verticalDragOffset value.
     */
    void updateBackgroundAlpha() {
        Drawable background = getBackground();
        if (background != null) {
            // Drawable alpha spans 0 to 255. This maps offset 0 to 100 and offset 1 to 0; for
            // example, offset 0.25 gives 75.
            background.setAlpha((int) (100 * (1 - getVerticalDragOffset())));
        }
    }

    /**
     * Change the view second view alpha value taking into account verticalDragOffset value.
     */
    void updateSecondViewAlpha() {
        ViewHelper.setAlpha(secondView, 1 - getVerticalDragOffset());
    }

    /**
     * Change the view dragged view alpha value taking into account horizontalDragOffset value.
     */
    void updateDraggedViewAlpha() {
        if (horizontalAlphaEffectEnabled) {
            float alpha = 1 - getHorizontalDragOffset();
            // At a horizontal offset of exactly 1 (left edge a full width away), alpha would be 0,
            // so it is forced back to 1 instead.
            alpha = alpha == 0 ? 1 : alpha;
            ViewHelper.setAlpha(draggedView, alpha);
        }
    }

    /**
     * Reset alpha to 1 in the dragged view.
     */
    void resetDraggedViewAlpha() {
        if (horizontalAlphaEffectEnabled) {
            float alpha = ViewHelper.getAlpha(draggedView);
            // Alpha is written only when it has dropped below 1.
            if (alpha < 1) {
                ViewHelper.setAlpha(draggedView, 1);
            }
        }
    }

    /**
     * @return true if the dragged view's centre is above the middle of this view.
     */
    boolean isDragViewAboveTheMiddle() {
        return transformer.isAboveTheMiddle();
    }

    /**
     * @return is the top view next to the left bound.
     */
    boolean isNextToLeftBound() {
        return transformer.isNextToLeftBound();
    }

    /**
     * @return is the top view next to the right bound.
     */
    boolean isNextToRightBound() {
        return transformer.isNextToRightBound();
    }

    /**
     * @return is the top view at top.
     */
    boolean isDragViewAtTop() {
        return transformer.isViewAtTop();
    }

    /**
     * @return is the top view at the right edge.
     */
    boolean isDragViewAtRight() {
        return transformer.isViewAtRight();
    }

    /**
     * @return is the top view at bottom.
     */
    boolean isDragViewAtBottom() {
        return transformer.isViewAtBottom();
    }

    /**
     * Check if a touch is raised on the view
     */
    private boolean isPointInView(View view, int tx, int ty) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int x = locations[0];
        int y = locations[1];
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        int x0 = loc[0];
        int y0 = loc[1];

        // tx and ty are relative to this view, so this view's screen origin is added first. Left
        // and top edges count as inside; right and bottom do not. For a child at screen x 100 with
        // width 50 and this view at x 20, tx 129 is inside and tx 130 is outside.
        return tx + x0 >= x && tx + x0 < x + view.getWidth() && ty + y0 >= y && ty + y0
                < y + view.getHeight();
    }

    /**
     * Creates a new instance of the drag helper with a sensitivity of 1.
     */
    private void createDragHelper() {
        // The callback holds this view and draggedView, so draggedView must already be found.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DraggableViewCallback(this, draggedView));
    }

    /**
     * Creates a new view transformer using the topViewResize attribute to create a resize or scale
     * transformer.
     */
    private void applyTransformer() {
        // Picks resize or scale from topViewResize, then copies every stored height, factor and
        // margin into the new transformer.
        transformer =
                new TransformerFactory().getTransformer(topViewResize, draggedView, this);
        transformer.setViewHeight(defaultTopViewHeight);
        transformer.setXScaleFactor(xTopViewScaleFactor);
        transformer.setYScaleFactor(yTopViewScaleFactor);
        transformer.setMarginRight(topViewMarginRight);
        transformer.setMarginBottom(topViewMarginBottom);
    }

    private boolean slideToOffset(float offset) {
        int topBound = getPaddingTop();
        // Offset 0 targets x 0 and y paddingTop. Offset 1 targets x = width - minimum width plus
        // margin and y = paddingTop + vertical range; for example, width 1080 and 400 give x 680.
        int x = (int) (offset * (getWidth() - transformer.getMinWidthPlusMarginRight()));
        int y = (int) (topBound + offset * (getVerticalDragRange()));
        // Invalidation is requested only when a slide actually started, and the return value
        // reports that.
        if (dragHelper.smoothSlideViewTo(draggedView, x, y)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    private void readAttributes(AttributeSet attributeSet) {
        // Defaults when an attribute is absent: alpha effect on, both click actions off, scaling
        // rather than resizing, top height -1, both scale factors 2, both margins 30 px, and the
        // drag_view and second_view ids.
        TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.draggable_view);
        horizontalAlphaEffectEnabled =
                attributes.getBoolean(R.styleable.draggable_view_enable_minimized_horizontal_alpha_effect, true);
        clickToMaximizeEnabled =
                attributes.getBoolean(R.styleable.draggable_view_enable_click_to_maximize_view, false);
        clickToMinimizeEnabled =
                attributes.getBoolean(R.styleable.draggable_view_enable_click_to_minimize_view, false);
        topViewResize =
                attributes.getBoolean(R.styleable.draggable_view_top_view_resize, false);
        defaultTopViewHeight =
                attributes.getDimensionPixelSize(R.styleable.draggable_view_top_view_height, -1);
        xTopViewScaleFactor =
                attributes.getFloat(R.styleable.draggable_view_top_view_x_scale_factor, 2);
        yTopViewScaleFactor =
                attributes.getFloat(R.styleable.draggable_view_top_view_y_scale_factor, 2);
        topViewMarginBottom =
                attributes.getDimensionPixelSize(R.styleable.draggable_view_top_view_margin_bottom, 30);
        topViewMarginRight =
                attributes.getDimensionPixelSize(R.styleable.draggable_view_top_view_margin_right, 30);
        dragViewId =
                attributes.getResourceId(R.styleable.draggable_view_top_view_id, com.alfredplayer.playtube.R.id.drag_view);
        secondViewId =
                attributes.getResourceId(R.styleable.draggable_view_bottom_view_id, com.alfredplayer.playtube.R.id.second_view);
        // Released last; the TypedArray must not be read after recycle.
        attributes.recycle();
    }

    private enum DraggableViewState {MAXIMISED, MINIMISED, CLOSED_TO_LEFT, CLOSED_TO_RIGHT}

    /**
     * @return The margin right in pixels for the dragged view.
     */
    private int getDragViewMarginRight() {
        return transformer.getMarginRight();
    }

    /**
     * @return The margin bottom in pixels for the dragged view.
     */
    private int getDragViewMarginBottom() {
        return transformer.getMarginBottom();
    }

    /**
     * @return This method returns a percentage offset of the dragged view in horizontal
     * orientation.
     */
    private float getHorizontalDragOffset() {
        // Left and right drags give the same value: width 1080 with left -540 or 540 both give
        // 0.5.
        return Math.abs(draggedView.getLeft()) / (float) getWidth();
    }

    /**
     * @return This method returns a percentage offset of the dragged view in vertical
     * orientation. When the dragged view is at top position this value will be 0. When
     * the dragged view is at bottom position this value will be 1.
     */
    private float getVerticalDragOffset() {
        // Example: height 1000 and a minimum height plus margin of 300 give a range of 700, so top
        // 350 gives 0.5.
        return draggedView.getTop() / getVerticalDragRange();
    }

    /**
     * @return Vertical drag range used to calculate translations and scale factors using the
     * top and the bottom position for the dragged view.
     */
    private float getVerticalDragRange() {
        return getHeight() - transformer.getMinHeightPlusMargin();
    }

    /**
     * Notify to the draggableListener the max event.
     */
    private void notifyMaximised() {
        // state changes only in these notify methods, and it is what onSaveInstanceState stores.
        state = DraggableViewState.MAXIMISED;
        if (draggableListener != null) {
            draggableListener.onMaximized();
        }
    }

    /**
     * Notify to the draggableListener the min event.
     */
    private void notifyMinimised() {
        state = DraggableViewState.MINIMISED;
        if (draggableListener != null) {
            draggableListener.onMinimized();
        }
    }

    /**
     * Notify to the draggableListener the close to left event.
     */
    private void notifyClosedToLeft() {
        state = DraggableViewState.CLOSED_TO_LEFT;
        if (draggableListener != null) {
            draggableListener.onClosedToLeft();
        }
    }

    /**
     * Notify to the draggableListener the close to right event.
     */
    private void notifyClosedToRight() {
        state = DraggableViewState.CLOSED_TO_RIGHT;
        if (draggableListener != null) {
            draggableListener.onClosedToRight();
        }
    }

    public int getDraggedViewMinHeightPlusMargin() {
        return this.transformer.getMinHeightPlusMargin();
    }

    /**
     * Starts as MAXIMISED, so a view saved before any notify restores to offset 0.
     */
    private DraggableViewState state = DraggableViewState.MAXIMISED;

    /**
     * Carries the last notified state across instance-state save and restore.
     */
    public static class SavedState extends BaseSavedState {
        DraggableViewState state;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Read back in the Parcel constructor in the same order: super state first, then this
            // enum.
            out.writeSerializable(state);
        }

        @Override
        public String toString() {
            return "DraggableView state: " + state;
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            state = (DraggableViewState) in.readSerializable();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.state = this.state;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Parcelables of other types go to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.state = ss.state;
        // Replays the saved position through slideToOffset or the close methods.
        switch (this.state) {
            case MAXIMISED:
                slideToOffset(0);
                break;
            case MINIMISED:
                slideToOffset(1);
                break;
            case CLOSED_TO_LEFT:
                closeToLeft();
                break;
            case CLOSED_TO_RIGHT:
                closeToRight();
                break;
            default:
                slideToOffset(1);
        }
        Log.e("drview", "onRestoreState " + this.state.toString());
    }
}
