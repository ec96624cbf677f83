package com.rd.draw.drawer.type;

import android.graphics.Paint;

import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's BaseDrawer (com.rd, not served by any registry here): the
 * shared paint and the indicator every drawer reads.
 */
class BaseDrawer {

    Paint paint;
    Indicator indicator;

    BaseDrawer(Paint paint, Indicator indicator) {
        this.paint = paint;
        this.indicator = indicator;
    }
}
