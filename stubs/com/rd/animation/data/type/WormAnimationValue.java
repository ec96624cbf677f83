package com.rd.animation.data.type;

import com.rd.animation.data.Value;

/**
 * Stand-in for PageIndicatorView's WormAnimationValue (com.rd, not served by any registry here):
 * the left and right ends of the worm.
 */
public class WormAnimationValue implements Value {

    private int rectStart;
    private int rectEnd;

    public WormAnimationValue(int rectStart, int rectEnd) {
        this.rectStart = rectStart;
        this.rectEnd = rectEnd;
    }

    public int getRectStart() {
        return rectStart;
    }

    public int getRectEnd() {
        return rectEnd;
    }
}
