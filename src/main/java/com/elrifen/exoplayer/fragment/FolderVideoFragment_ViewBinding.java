/*
 * Fills FolderVideoFragment's six view fields from its inflated layout and nulls them on unbind.
 * findRequiredViewAsType throws during binding if a view is missing or has the wrong type.
 */
package com.elrifen.exoplayer.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norledor.searchview.R;

public class FolderVideoFragment_ViewBinding implements Unbinder {
    private FolderVideoFragment target;

    public FolderVideoFragment_ViewBinding(FolderVideoFragment target, View source) {
        this.target = target;

        // Only the title id resolves through the imported searchview R. The other five ids are
        // qualified with the app's R.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noResultText = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.no_result_text, "field 'noResultText'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.bannerView = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FolderVideoFragment target = this.target;
        // Clearing target before the fields makes unbind single-use: a second call throws instead
        // of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment holds no views once its view is destroyed.
        target.title = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.noResultText = null;
        target.progressBar = null;
        target.bannerView = null;
    }
}
