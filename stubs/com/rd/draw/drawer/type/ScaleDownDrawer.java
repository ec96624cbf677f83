package com.rd.draw.drawer.type;

import android.graphics.Paint;

import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's ScaleDownDrawer (com.rd, not served by any registry here): drawn
 * as ScaleDrawer draws; only the animated radii differ (the selected dot shrinks).
 */
public class ScaleDownDrawer extends ScaleDrawer {

    public ScaleDownDrawer(Paint paint, Indicator indicator) {
        super(paint, indicator);
    }
}
