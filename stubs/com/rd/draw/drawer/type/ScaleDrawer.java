package com.rd.draw.drawer.type;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.rd.animation.data.Value;
import com.rd.animation.data.type.ScaleAnimationValue;
import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's ScaleDrawer (com.rd, not served by any registry here): a dot in
 * the animated colour and radius; the selected dot takes the reverse ones.
 */
public class ScaleDrawer extends BaseDrawer {

    public ScaleDrawer(Paint paint, Indicator indicator) {
        super(paint, indicator);
    }

    public void draw(Canvas canvas, Value value, int position, int coordX, int coordY) {
        ScaleAnimationValue v = (ScaleAnimationValue) value;
        boolean selected = position == indicator.getSelectedPosition();
        paint.setColor(selected ? v.getColorReverse() : v.getColor());
        canvas.drawCircle(coordX, coordY, selected ? v.getRadiusReverse() : v.getRadius(), paint);
    }
}
