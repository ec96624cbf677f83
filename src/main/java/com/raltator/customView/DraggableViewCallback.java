package com.raltator.customView;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Drag callback of DraggableView: only the dragged view can be captured, its moves drive the
 * view's update hooks, and a release maximises, minimises or closes it.
 */
class DraggableViewCallback extends ViewDragHelper.Callback {

    private static final int MINIMUM_DX_FOR_HORIZONTAL_DRAG = 5;
    private static final int MINIMUM_DY_FOR_VERTICAL_DRAG = 15;
    private static final float X_MIN_VELOCITY = 1500;
    private static final float Y_MIN_VELOCITY = 1000;

    private DraggableView draggableView;
    private View draggedView;

    DraggableViewCallback(DraggableView draggableView, View draggedView) {
        this.draggableView = draggableView;
        this.draggedView = draggedView;
    }

    @Override
    public boolean tryCaptureView(View view, int pointerId) {
        return view.equals(draggedView);
    }

    /**
     * At the bottom only the horizontal fade changes. Elsewhere the fade is reset and the scale,
     * position, second view alpha and top, and background alpha follow the vertical offset.
     */
    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (draggableView.isDragViewAtBottom()) {
            draggableView.updateDraggedViewAlpha();
        } else {
            draggableView.resetDraggedViewAlpha();
            draggableView.updateDragViewScale();
            draggableView.updateDragViewPosition();
            draggableView.updateSecondViewAlpha();
            draggableView.updateSecondViewTop();
            draggableView.updateBackgroundAlpha();
        }
    }

    /**
     * A release at the bottom but away from the right edge is a sideways swipe, which closes the
     * view or puts it back; any other release maximises or minimises it.
     */
    @Override
    public void onViewReleased(View releasedChild, float xVel, float yVel) {
        super.onViewReleased(releasedChild, xVel, yVel);
        if (draggableView.isDragViewAtBottom() && !draggableView.isDragViewAtRight()) {
            releaseHorizontalDrag(xVel);
        } else {
            releaseVerticalDrag(yVel);
        }
    }

    /**
     * Docked in the corner, the view moves sideways only after more than 5 px. Once moved away
     * from the right edge along the bottom, it follows the finger freely.
     */
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        int newLeft = draggedView.getLeft();
        if ((draggableView.isMinimised() && Math.abs(dx) > MINIMUM_DX_FOR_HORIZONTAL_DRAG)
                || (draggableView.isDragViewAtBottom() && !draggableView.isDragViewAtRight())) {
            newLeft = left;
        }
        return newLeft;
    }

    /**
     * Keeps the view between the top padding and the lowest top it can have. Docked in the
     * corner, it moves up only after 15 px or more; while swiped sideways it stays at the bottom.
     */
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        int newTop = draggableView.getHeight() - draggableView.getDraggedViewMinHeightPlusMargin();
        if (draggableView.isMinimised() && Math.abs(dy) >= MINIMUM_DY_FOR_VERTICAL_DRAG
                || (!draggableView.isMinimised() && !draggableView.isDragViewAtBottom())) {
            int topBound = draggableView.getPaddingTop();
            int bottomBound = draggableView.getHeight()
                    - draggableView.getDraggedViewMinHeightPlusMargin()
                    - draggedView.getPaddingBottom();
            newTop = Math.min(Math.max(top, topBound), bottomBound);
        }
        return newTop;
    }

    /**
     * A fast fling up maximises and a fast fling down minimises; a slow release goes to the
     * nearer end.
     */
    private void releaseVerticalDrag(float yVel) {
        if (yVel <= -Y_MIN_VELOCITY) {
            draggableView.maximise();
        } else if (yVel >= Y_MIN_VELOCITY) {
            draggableView.minimise();
        } else if (draggableView.isDragViewAboveTheMiddle()) {
            draggableView.maximise();
        } else {
            draggableView.minimise();
        }
    }

    /**
     * A fast fling or a release next to a side bound closes the view out on that side; otherwise
     * it goes back to the corner.
     */
    private void releaseHorizontalDrag(float xVel) {
        if (xVel <= -X_MIN_VELOCITY) {
            draggableView.closeToLeft();
        } else if (xVel >= X_MIN_VELOCITY) {
            draggableView.closeToRight();
        } else if (draggableView.isNextToLeftBound()) {
            draggableView.closeToLeft();
        } else if (draggableView.isNextToRightBound()) {
            draggableView.closeToRight();
        } else {
            draggableView.minimise();
        }
    }
}
