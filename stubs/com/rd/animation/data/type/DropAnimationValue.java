package com.rd.animation.data.type;

import com.rd.animation.data.Value;

/**
 * Stand-in for PageIndicatorView's DropAnimationValue (com.rd, not served by any registry here):
 * the centre (width and height coordinates) and radius of the falling drop.
 */
public class DropAnimationValue implements Value {

    private int width;
    private int height;
    private int radius;

    public DropAnimationValue(int width, int height, int radius) {
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        return radius;
    }
}
