/*
 * Dims the system bars with the low-profile flag and keeps the action bar and the window
 * fullscreen flag matched to the visibility the system reports. hide only sets the hide flags on
 * the decor view; the action bar and fullscreen changes happen when the system reports the change
 * through onSystemUiVisibilityChange. Subclasses override getHideFlags, getVisibilityMask and the
 * show and hide steps for newer platform levels.
 */
package com.elrifen.exoplayer.helper;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SystemUiHelperImplHC extends SystemUiHelper.SystemUiHelperImpl
        implements View.OnSystemUiVisibilityChangeListener {

    final View decorView;

    SystemUiHelperImplHC(Activity activity, int level, int flags,
                         SystemUiHelper.OnVisibilityChangeListener visibilityListener) {
        super(activity, level, flags, visibilityListener);
        decorView = activity.getWindow().getDecorView();
        // Registering here sends every visibility change the system reports back to
        // onSystemUiVisibilityChange.
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    void hide() {
        decorView.setSystemUiVisibility(getHideFlags());
    }


    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Any masked bit that is set means hidden; for example, with only the low-profile mask, a
        // report of 0 shows the bars again.
        if ((visibility & getVisibilityMask()) != 0) {
            hideSystemUi();
        } else {
            showSystemUi();
        }
    }

    /**
     * Try to show the system UI.
     */
    protected void showSystemUi() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVisible(true);
    }

    /**
     * Try to hide the system UI.
     */
    protected void hideSystemUi() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVisible(false);
    }

    /**
     * Flags to hide the system UI.
     *
     * @see #getVisibilityMask()
     */
    protected int getHideFlags() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    /**
     * Mask to assess and dispatch {@link android.view.View.OnSystemUiVisibilityChangeListener}
     * callbacks.
     *
     * @see #getHideFlags()
     */
    protected int getVisibilityMask() {
        return getHideFlags();
    }
}
