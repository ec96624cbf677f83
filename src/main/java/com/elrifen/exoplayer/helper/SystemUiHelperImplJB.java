/*
 * Adds full-screen layout flags to the ICS hide flags and stops toggling the action bar above
 * level 0.
 */
package com.elrifen.exoplayer.helper;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SystemUiHelperImplJB extends SystemUiHelperImplICS {


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    SystemUiHelperImplJB(Activity activity, int level, int flags,
                         SystemUiHelper.OnVisibilityChangeListener visibilityListener) {
        super(activity, level, flags, visibilityListener);
    }

    @Override
    protected int getHideFlags() {
        // Example: at level 2 this is HIDE_NAVIGATION and LOW_PROFILE from the parent, plus
        // LAYOUT_STABLE, LAYOUT_FULLSCREEN, FULLSCREEN and LAYOUT_HIDE_NAVIGATION; at level 0 it
        // stays LOW_PROFILE alone.
        int flags = super.getHideFlags();
        if (level >= 1) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            if (level >= 2) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return flags;
    }

    // The action bar is only toggled at level 0
    @Override
    protected void showSystemUi() {
        if (level == 0) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
        // The listener is notified at every level, and unlike in the parent the window fullscreen
        // flag is not changed here.
        setVisible(true);
    }

    @Override
    protected void hideSystemUi() {
        if (level == 0) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        setVisible(false);
    }

}
