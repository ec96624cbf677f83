package com.rd.animation.data.type;

import com.rd.animation.data.Value;

/**
 * Stand-in for PageIndicatorView's ColorAnimationValue (com.rd, not served by any registry here):
 * the colour of the dot being selected and, reversed, of the dot being left.
 */
public class ColorAnimationValue implements Value {

    private int color;
    private int colorReverse;

    public ColorAnimationValue(int color, int colorReverse) {
        this.color = color;
        this.colorReverse = colorReverse;
    }

    public int getColor() {
        return color;
    }

    public int getColorReverse() {
        return colorReverse;
    }
}
