package com.rd.animation.data.type;

/**
 * Stand-in for PageIndicatorView's FillAnimationValue (com.rd, not served by any registry here):
 * colour, radius and ring width of the dot being selected and, reversed, of the dot being left.
 */
public class FillAnimationValue extends ScaleAnimationValue {

    private int stroke;
    private int strokeReverse;

    public FillAnimationValue(int color, int colorReverse, int radius, int radiusReverse, int stroke, int strokeReverse) {
        super(color, colorReverse, radius, radiusReverse);
        this.stroke = stroke;
        this.strokeReverse = strokeReverse;
    }

    public int getStroke() {
        return stroke;
    }

    public int getStrokeReverse() {
        return strokeReverse;
    }
}
