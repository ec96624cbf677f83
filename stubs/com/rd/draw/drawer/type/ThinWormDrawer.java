package com.rd.draw.drawer.type;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.rd.animation.data.Value;
import com.rd.animation.data.type.ThinWormAnimationValue;
import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's ThinWormDrawer (com.rd, not served by any registry here): the
 * worm bar with the animated height.
 */
public class ThinWormDrawer extends WormDrawer {

    public ThinWormDrawer(Paint paint, Indicator indicator) {
        super(paint, indicator);
    }

    @Override
    public void draw(Canvas canvas, Value value, int coordX, int coordY) {
        ThinWormAnimationValue v = (ThinWormAnimationValue) value;
        drawWorm(canvas, v.getRectStart(), v.getRectEnd(), coordY, v.getHeight() / 2);
    }
}
