package com.rd.draw.drawer.type;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.rd.animation.data.Value;
import com.rd.animation.data.type.FillAnimationValue;
import com.rd.draw.data.Indicator;

/**
 * Stand-in for PageIndicatorView's FillDrawer (com.rd, not served by any registry here): a ring of
 * the animated colour, radius and width, which is a full dot once the width reaches the radius;
 * the selected dot takes the reverse values.
 */
public class FillDrawer extends BaseDrawer {

    private Paint strokePaint = new Paint();

    public FillDrawer(Paint paint, Indicator indicator) {
        super(paint, indicator);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
    }

    public void draw(Canvas canvas, Value value, int position, int coordX, int coordY) {
        FillAnimationValue v = (FillAnimationValue) value;
        boolean selected = position == indicator.getSelectedPosition();
        int radius = selected ? v.getRadiusReverse() : v.getRadius();
        int stroke = selected ? v.getStrokeReverse() : v.getStroke();
        strokePaint.setColor(selected ? v.getColorReverse() : v.getColor());
        strokePaint.setStrokeWidth(stroke);
        canvas.drawCircle(coordX, coordY, radius - stroke / 2f, strokePaint);
    }
}
