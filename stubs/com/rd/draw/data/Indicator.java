package com.rd.draw.data;

import com.rd.animation.type.AnimationType;

/**
 * Stand-in for PageIndicatorView's Indicator (com.rd, not served by any registry here): the sizes,
 * colours and selection that the drawers read. Scale factor and animation type keep their
 * defaults; the stand-in PageIndicatorView does not animate.
 */
public class Indicator {

    private int radius;
    private int stroke;
    private float scaleFactor = 0.7f;
    private int selectedColor;
    private int unselectedColor;
    private int selectedPosition;
    private AnimationType animationType = AnimationType.NONE;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getStroke() {
        return stroke;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }
}
