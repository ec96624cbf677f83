/*
 * Text label that becomes visible when showText is called and hides itself (GONE) three seconds
 * after the most recent call.
 */
package com.elrifen.exoplayer.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoHideTextView extends TextView {

  private Handler handler = new Handler();
  private Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      setVisibility(GONE);
    }
  };

  public AutoHideTextView(final Context context) {
    super(context);
  }

  public AutoHideTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoHideTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void showText(String text) {
    // Any pending hide is dropped so each call restarts the 3000 ms timer; calls at 0 s and 2 s
    // hide the view at 5 s, not at 3 s.
    handler.removeCallbacksAndMessages(null);
    if (getVisibility() != View.VISIBLE) {
      setVisibility(View.VISIBLE);
    }
    setText(text);
    handler.postDelayed(hideRunnable, 3000);
  }
}
