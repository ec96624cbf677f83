package com.rd.draw.drawer.type;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.rd.animation.data.Value;
import com.rd.animation.data.type.WormAnimationValue;
import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's WormDrawer (com.rd, not served by any registry here): a
 * rounded bar in the selected colour between the worm's ends, as tall as a dot.
 */
public class WormDrawer extends BaseDrawer {

    public WormDrawer(Paint paint, Indicator indicator) {
        super(paint, indicator);
    }

    public void draw(Canvas canvas, Value value, int coordX, int coordY) {
        WormAnimationValue v = (WormAnimationValue) value;
        drawWorm(canvas, v.getRectStart(), v.getRectEnd(), coordY, indicator.getRadius());
    }

    void drawWorm(Canvas canvas, int start, int end, int coordY, int halfHeight) {
        int radius = indicator.getRadius();
        RectF rect = new RectF(start, coordY - halfHeight, end, coordY + halfHeight);
        paint.setColor(indicator.getSelectedColor());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
