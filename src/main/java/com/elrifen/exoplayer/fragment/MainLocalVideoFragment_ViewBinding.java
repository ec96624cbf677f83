/*
 * Fills MainLocalVideoFragment's bottom bar field from its layout and clears it on unbind, which
 * works once and then throws.
 */
package com.elrifen.exoplayer.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;
import com.roughike.bottombar.BottomBar;

public class MainLocalVideoFragment_ViewBinding implements Unbinder {
    private MainLocalVideoFragment target;

    public MainLocalVideoFragment_ViewBinding(MainLocalVideoFragment target, View source) {
        this.target = target;

        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
    }

    @Override
    public void unbind() {
        MainLocalVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, the fragment no longer references the bar.
        target.bottomBar = null;
    }
}
