package com.rd.animation.data.type;

/**
 * Stand-in for PageIndicatorView's ScaleAnimationValue (com.rd, not served by any registry here):
 * colours and radii of the dot being selected and, reversed, of the dot being left.
 */
public class ScaleAnimationValue extends ColorAnimationValue {

    private int radius;
    private int radiusReverse;

    public ScaleAnimationValue(int color, int colorReverse, int radius, int radiusReverse) {
        super(color, colorReverse);
        this.radius = radius;
        this.radiusReverse = radiusReverse;
    }

    public int getRadius() {
        return radius;
    }

    public int getRadiusReverse() {
        return radiusReverse;
    }
}
