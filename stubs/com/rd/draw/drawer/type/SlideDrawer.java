package com.rd.draw.drawer.type;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.rd.animation.data.Value;
import com.rd.animation.data.type.SlideAnimationValue;
import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's SlideDrawer (com.rd, not served by any registry here): the
 * selected dot at the animated x.
 */
public class SlideDrawer extends BaseDrawer {

    public SlideDrawer(Paint paint, Indicator indicator) {
        super(paint, indicator);
    }

    public void draw(Canvas canvas, Value value, int coordX, int coordY) {
        SlideAnimationValue v = (SlideAnimationValue) value;
        paint.setColor(indicator.getSelectedColor());
        canvas.drawCircle(v.getCoordinate(), coordY, indicator.getRadius(), paint);
    }
}
