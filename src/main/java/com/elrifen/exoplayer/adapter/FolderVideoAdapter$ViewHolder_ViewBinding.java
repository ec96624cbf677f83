/*
 * Connects a FolderVideoAdapter.ViewHolder to its row layout. The constructor looks up the
 * thumbnail, folder name and video count views by id into the holder's fields and routes menu
 * button clicks to the holder's onClick; unbind reverses this. unbind works once per instance.
 */
package com.elrifen.exoplayer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class FolderVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FolderVideoAdapter.ViewHolder target;

  private View menuButton;

  public FolderVideoAdapter$ViewHolder_ViewBinding(
      final FolderVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.folderName = Utils.findRequiredViewAsType(source, R.id.folderName, "field 'folderName'", TextView.class);
    target.videoNumber = Utils.findRequiredViewAsType(source, R.id.videoNumber, "field 'videoNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'onClick'");
    menuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind() {
    FolderVideoAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw right away instead of touching
    // a holder whose views were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.folderName = null;
    target.videoNumber = null;

    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
