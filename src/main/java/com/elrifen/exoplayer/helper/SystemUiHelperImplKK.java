/*
 * Adds immersive mode at level 3 to the Jelly Bean hide flags.
 */
package com.elrifen.exoplayer.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.KITKAT)
class SystemUiHelperImplKK extends SystemUiHelperImplJB {


    @TargetApi(Build.VERSION_CODES.KITKAT)
    SystemUiHelperImplKK(Activity activity, int level, int flags,
                         SystemUiHelper.OnVisibilityChangeListener visibilityListener) {
        super(activity, level, flags, visibilityListener);
    }

    // At level 3, flag bit 2 selects sticky immersive mode
    @Override
    protected int getHideFlags() {
        // Example: at level 3, this.flags of 2 adds IMMERSIVE_STICKY and this.flags of 0 adds
        // IMMERSIVE; at any other level the parent's flags come back unchanged. this.flags is the
        // constructor argument, not the local variable.
        final int flags = super.getHideFlags();
        return level == 3
                ? flags | ((this.flags & 2) != 0
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE)
                : flags;
    }

}
