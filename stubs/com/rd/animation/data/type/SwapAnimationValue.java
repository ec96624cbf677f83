package com.rd.animation.data.type;

import com.rd.animation.data.Value;

/**
 * Stand-in for PageIndicatorView's SwapAnimationValue (com.rd, not served by any registry here):
 * where the selected dot is, and where the dot it swaps places with is.
 */
public class SwapAnimationValue implements Value {

    private int coordinate;
    private int coordinateReverse;

    public SwapAnimationValue(int coordinate, int coordinateReverse) {
        this.coordinate = coordinate;
        this.coordinateReverse = coordinateReverse;
    }

    public int getCoordinate() {
        return coordinate;
    }

    public int getCoordinateReverse() {
        return coordinateReverse;
    }
}
