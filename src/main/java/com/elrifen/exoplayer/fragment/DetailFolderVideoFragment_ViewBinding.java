/*
 * Fills the detail fragment's four view fields from its inflated layout and clears them on unbind.
 * findRequiredViewAsType throws during binding if a view is missing or has the wrong type.
 */
package com.elrifen.exoplayer.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norledor.searchview.R;

public class DetailFolderVideoFragment_ViewBinding implements Unbinder {
    private DetailFolderVideoFragment target;

    public DetailFolderVideoFragment_ViewBinding(DetailFolderVideoFragment target, View source) {
        this.target = target;

        // The title and toolbar ids resolve through the imported searchview R, while recyclerView
        // and no_result_text use the app's R.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.noResultText = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.no_result_text, "field 'noResultText'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        DetailFolderVideoFragment target = this.target;
        // Because target is cleared on the first call, unbind works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With the fields nulled, the fragment no longer holds views after its view is destroyed.
        target.title = null;
        target.recyclerView = null;
        target.noResultText = null;
        target.toolbar = null;
    }
}
