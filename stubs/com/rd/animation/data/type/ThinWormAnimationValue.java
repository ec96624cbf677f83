package com.rd.animation.data.type;

/**
 * Stand-in for PageIndicatorView's ThinWormAnimationValue (com.rd, not served by any registry
 * here): a worm whose height changes too.
 */
public class ThinWormAnimationValue extends WormAnimationValue {

    private int height;

    public ThinWormAnimationValue(int rectStart, int rectEnd, int height) {
        super(rectStart, rectEnd);
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
