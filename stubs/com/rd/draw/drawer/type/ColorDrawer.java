package com.rd.draw.drawer.type;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.rd.animation.data.Value;
import com.rd.animation.data.type.ColorAnimationValue;
import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's ColorDrawer (com.rd, not served by any registry here): a dot in
 * the animated colour; the selected dot takes the reverse colour.
 */
public class ColorDrawer extends BaseDrawer {

    public ColorDrawer(Paint paint, Indicator indicator) {
        super(paint, indicator);
    }

    public void draw(Canvas canvas, Value value, int position, int coordX, int coordY) {
        ColorAnimationValue v = (ColorAnimationValue) value;
        boolean selected = position == indicator.getSelectedPosition();
        paint.setColor(selected ? v.getColorReverse() : v.getColor());
        canvas.drawCircle(coordX, coordY, indicator.getRadius(), paint);
    }
}
