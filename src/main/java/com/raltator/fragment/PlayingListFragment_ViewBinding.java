/*
 * Finds the recyclerView of PlayingListFragment in its layout and assigns it to the fragment.
 * unbind nulls that field once and throws IllegalStateException if called again.
 */
package com.raltator.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class PlayingListFragment_ViewBinding implements Unbinder {
    private PlayingListFragment target;


    public PlayingListFragment_ViewBinding(PlayingListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);

    }

    @Override
    public void unbind() {
        PlayingListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

    }
}
