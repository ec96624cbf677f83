/*
 * Paints indicator dots by routing each draw to the drawer for the current animation type. The
 * caller first stores one dot's position and centre with setValues, then calls the matching draw
 * method, which forwards those values and any animation Value. The constructor builds all ten
 * drawers around one shared fill Paint and the same Indicator, so a paint setting left by one
 * drawer carries over to the next unless that drawer sets it again.
 */
package com.rd.draw.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.rd.animation.data.Value;
import com.rd.draw.data.Indicator;
import com.rd.draw.drawer.type.BasicDrawer;
import com.rd.draw.drawer.type.ColorDrawer;
import com.rd.draw.drawer.type.DropDrawer;
import com.rd.draw.drawer.type.FillDrawer;
import com.rd.draw.drawer.type.ScaleDownDrawer;
import com.rd.draw.drawer.type.ScaleDrawer;
import com.rd.draw.drawer.type.SlideDrawer;
import com.rd.draw.drawer.type.SwapDrawer;
import com.rd.draw.drawer.type.ThinWormDrawer;
import com.rd.draw.drawer.type.WormDrawer;

public class Drawer {

    private int position;
    private int coordX;
    private int coordY;

    private BasicDrawer basicDrawer;
    private ColorDrawer colorDrawer;
    private ScaleDrawer scaleDrawer;
    private WormDrawer wormDrawer;
    private SlideDrawer slideDrawer;
    private FillDrawer fillDrawer;
    private ThinWormDrawer thinWormDrawer;
    private DropDrawer dropDrawer;
    private SwapDrawer swapDrawer;
    private ScaleDownDrawer scaleDownDrawer;

    public Drawer(Indicator indicator) {
        // One fill-style, anti-aliased Paint is shared by every drawer; BasicDrawer keeps its own
        // stroke paint for outlined dots.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        basicDrawer = new BasicDrawer(paint, indicator);
        colorDrawer = new ColorDrawer(paint, indicator);
        scaleDrawer = new ScaleDrawer(paint, indicator);
        wormDrawer = new WormDrawer(paint, indicator);
        slideDrawer = new SlideDrawer(paint, indicator);
        fillDrawer = new FillDrawer(paint, indicator);
        thinWormDrawer = new ThinWormDrawer(paint, indicator);
        dropDrawer = new DropDrawer(paint, indicator);
        swapDrawer = new SwapDrawer(paint, indicator);
        scaleDownDrawer = new ScaleDownDrawer(paint, indicator);
    }

    /**
     * Must be called for each dot before its draw call. The values stay until the next call, and
     * all three start at 0.
     */
    public void setValues(int position, int coordX, int coordY) {
        this.position = position;
        this.coordX = coordX;
        this.coordY = coordY;
    }

    /**
     * Unlike the animated variants, this takes no Value, only whether the dot is the selected
     * item, and draws the dot at rest.
     */
    public void drawBasic(Canvas canvas, boolean isSelectedItem) {
        if (colorDrawer != null) {
            basicDrawer.draw(canvas, position, isSelectedItem, coordX, coordY);
        }
    }

    public void drawColor(Canvas canvas, Value value) {
        if (colorDrawer != null) {
            colorDrawer.draw(canvas, value, position, coordX, coordY);
        }
    }

    public void drawScale(Canvas canvas, Value value) {
        if (scaleDrawer != null) {
            scaleDrawer.draw(canvas, value, position, coordX, coordY);
        }
    }

    /**
     * Worm, slide, thin worm and drop take no position. They draw from value and the
     * coordinates alone.
     */
    public void drawWorm(Canvas canvas, Value value) {
        if (wormDrawer != null) {
            wormDrawer.draw(canvas, value, coordX, coordY);
        }
    }

    public void drawSlide(Canvas canvas, Value value) {
        if (slideDrawer != null) {
            slideDrawer.draw(canvas, value, coordX, coordY);
        }
    }

    /**
     * Fill, swap, scale down, color and scale also pass the stored position, so setValues must
     * hold the right dot index for them.
     */
    public void drawFill(Canvas canvas, Value value) {
        if (fillDrawer != null) {
            fillDrawer.draw(canvas, value, position, coordX, coordY);
        }
    }

    public void drawThinWorm(Canvas canvas, Value value) {
        if (thinWormDrawer != null) {
            thinWormDrawer.draw(canvas, value, coordX, coordY);
        }
    }

    public void drawDrop(Canvas canvas, Value value) {
        if (dropDrawer != null) {
            dropDrawer.draw(canvas, value, coordX, coordY);
        }
    }

    public void drawSwap(Canvas canvas, Value value) {
        if (swapDrawer != null) {
            swapDrawer.draw(canvas, value, position, coordX, coordY);
        }
    }

    public void drawScaleDown(Canvas canvas, Value value) {
        if (scaleDownDrawer != null) {
            scaleDownDrawer.draw(canvas, value, position, coordX, coordY);
        }
    }
}
