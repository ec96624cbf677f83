/*
 * Adds hiding of the navigation bar at level 2 and above, on top of low-profile dimming.
 */
package com.elrifen.exoplayer.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class SystemUiHelperImplICS extends SystemUiHelperImplHC {


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    SystemUiHelperImplICS(Activity activity, int level, int flags,
                          SystemUiHelper.OnVisibilityChangeListener visibilityListener) {
        super(activity, level, flags, visibilityListener);
    }


    // Level 2 and above also hides the navigation bar
    @Override
    protected int getVisibilityMask() {
        // At level 2 and above the mask checks only the navigation bit, so a report with that bit
        // cleared counts as shown even when low profile is still set.
        return level >= 2
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    @Override
    protected int getHideFlags() {
        return level >= 2
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE
                : View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }
}
