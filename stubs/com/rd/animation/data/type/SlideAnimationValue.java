package com.rd.animation.data.type;

import com.rd.animation.data.Value;

/**
 * Stand-in for PageIndicatorView's SlideAnimationValue (com.rd, not served by any registry here):
 * where the sliding selected dot is.
 */
public class SlideAnimationValue implements Value {

    private int coordinate;

    public SlideAnimationValue(int coordinate) {
        this.coordinate = coordinate;
    }

    public int getCoordinate() {
        return coordinate;
    }
}
