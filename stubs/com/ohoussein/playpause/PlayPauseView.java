package com.ohoussein.playpause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for PlayPauseView (com.ohoussein.playpause, not served by any registry here): a round
 * clickable button that draws a play triangle or two pause bars, without the library's animation.
 * It starts showing "play".
 */
public class PlayPauseView extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xFFE53935;
    private static final int GLYPH_COLOR = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean isPlay = true;

    /**
     * The attrs reach only FrameLayout, so the library's colour attributes for the play and pause
     * backgrounds and the glyph are ignored here; the fixed colours above are always used.
     */
    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
    }

    /**
     * Shows "play" when isPlay is true, "pause" otherwise.
     */
    public void change(boolean isPlay) {
        if (this.isPlay != isPlay) {
            this.isPlay = isPlay;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);

        float half = radius / 2.5f;
        paint.setColor(GLYPH_COLOR);
        path.reset();
        if (isPlay) {
            path.moveTo(cx - half * 0.8f, cy - half);
            path.lineTo(cx + half, cy);
            path.lineTo(cx - half * 0.8f, cy + half);
            path.close();
        } else {
            float bar = half * 0.6f;
            path.addRect(cx - half, cy - half, cx - half + bar, cy + half, Path.Direction.CW);
            path.addRect(cx + half - bar, cy - half, cx + half, cy + half, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
