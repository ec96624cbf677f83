/*
 * Paints one indicator dot as a circle at the given centre, choosing its radius, colour and paint
 * from the Indicator's settings and animation type.
 */
package com.rd.draw.drawer.type;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Indicator;

public class BasicDrawer extends BaseDrawer {

    /**
     * Used only for the FILL animation, where dots other than the selected one are outlined
     * instead of filled.
     */
    private Paint strokePaint = new Paint();

    public BasicDrawer(Paint paint, Indicator indicator) {
        super(paint, indicator);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(indicator.getStroke());
    }

    public void draw(
            Canvas canvas,
            int position,
            boolean isSelectedItem,
            int coordX,
            int coordY
    ) {

        float radius = indicator.getRadius();
        int stroke = indicator.getStroke();
        float scaleFactor = indicator.getScaleFactor();
        int selectedColor = indicator.getSelectedColor();
        int unselectedColor = indicator.getUnselectedColor();
        int selectingPosition = indicator.getSelectedPosition();
        AnimationType animationType = indicator.getAnimationType();

        // SCALE resizes every dot except the selected item, and SCALE_DOWN resizes only the
        // selected item. With radius 10 and scaleFactor 0.7, the affected dots get radius 7.
        if (animationType == AnimationType.SCALE && !isSelectedItem) {
            radius *= scaleFactor;

        } else if (animationType == AnimationType.SCALE_DOWN && isSelectedItem) {
            radius *= scaleFactor;
        }

        int color = selectedColor;
        Paint paint = this.paint;

        // Colour comes from comparing position with the indicator's selected position, not from
        // isSelectedItem.
        if (position != selectingPosition) {
            color = unselectedColor;
        }

        if (animationType == AnimationType.FILL) {
            if (position != selectingPosition) {
                paint = strokePaint;
                paint.setStrokeWidth(stroke);
            }
        }

        paint.setColor(color);

        canvas.drawCircle(coordX, coordY, radius, paint);
    }
}
