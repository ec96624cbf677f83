package com.rd.draw.drawer.type;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.rd.animation.data.Value;
import com.rd.animation.data.type.SwapAnimationValue;
import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's SwapDrawer (com.rd, not served by any registry here): the
 * selected dot at the animated x, any other dot at the reverse x.
 */
public class SwapDrawer extends BaseDrawer {

    public SwapDrawer(Paint paint, Indicator indicator) {
        super(paint, indicator);
    }

    public void draw(Canvas canvas, Value value, int position, int coordX, int coordY) {
        SwapAnimationValue v = (SwapAnimationValue) value;
        if (position == indicator.getSelectedPosition()) {
            paint.setColor(indicator.getSelectedColor());
            canvas.drawCircle(v.getCoordinate(), coordY, indicator.getRadius(), paint);
        } else {
            paint.setColor(indicator.getUnselectedColor());
            canvas.drawCircle(v.getCoordinateReverse(), coordY, indicator.getRadius(), paint);
        }
    }
}
