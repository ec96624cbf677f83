package com.rd.draw.drawer.type;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.rd.animation.data.Value;
import com.rd.animation.data.type.DropAnimationValue;
import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's DropDrawer (com.rd, not served by any registry here): the
 * drop, a dot in the selected colour at the animated centre and radius.
 */
public class DropDrawer extends BaseDrawer {

    public DropDrawer(Paint paint, Indicator indicator) {
        super(paint, indicator);
    }

    public void draw(Canvas canvas, Value value, int coordX, int coordY) {
        DropAnimationValue v = (DropAnimationValue) value;
        paint.setColor(indicator.getSelectedColor());
        canvas.drawCircle(v.getWidth(), v.getHeight(), v.getRadius(), paint);
    }
}
