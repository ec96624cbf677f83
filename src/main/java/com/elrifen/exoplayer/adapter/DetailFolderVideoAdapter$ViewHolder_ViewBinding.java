/*
 * Connects a DetailFolderVideoAdapter.ViewHolder to its row layout. The constructor looks up the
 * thumbnail, duration and title views by id into the holder's fields and routes menu button clicks
 * to the holder's onClick; unbind reverses this. unbind works once per instance.
 */
package com.elrifen.exoplayer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class DetailFolderVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailFolderVideoAdapter.ViewHolder target;

  private View menuButton;

  public DetailFolderVideoAdapter$ViewHolder_ViewBinding(
      final DetailFolderVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.videoDuration =
        Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.textView, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'onClick'");
    menuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind() {
    DetailFolderVideoAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind throw right away instead of
    // touching a holder whose views were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.videoDuration = null;
    target.title = null;

    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
