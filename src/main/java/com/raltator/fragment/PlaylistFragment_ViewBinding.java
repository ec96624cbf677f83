/*
 * Connects PlaylistFragment's listView to its layout and routes taps on the create playlist button
 * to createPlaylistOnClick. unbind runs once: it clears the target and the list view field,
 * detaches the click listener and drops the button reference. A second call throws
 * IllegalStateException.
 */
package com.raltator.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class PlaylistFragment_ViewBinding implements Unbinder {
    private PlaylistFragment target;

    private View createPlaylistButton;

    public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        createPlaylistButton = Utils.findRequiredView(source, R.id.create_playlist, "method 'createPlaylistOnClick'");
        // The debouncing listener ignores rapid repeat taps, so a quick double tap opens a single
        // dialog.
        createPlaylistButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createPlaylistOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        PlaylistFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;

        createPlaylistButton.setOnClickListener(null);
        createPlaylistButton = null;
    }
}
