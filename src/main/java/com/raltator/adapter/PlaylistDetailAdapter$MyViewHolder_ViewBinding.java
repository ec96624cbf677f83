/*
 * Connects a playlist row holder to its views. The constructor finds the title, thumbnail,
 * publisher and duration views inside the row and stores them in the holder's fields. It also
 * wires the remove button to the holder's removeVideoClicked through a debouncing listener. unbind
 * reverses this, and only the first call succeeds.
 */
package com.raltator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class PlaylistDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check at the start of unbind relies on this.
   */
  private PlaylistDetailAdapter.MyViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same remove button it was set on.
   */
  private View removeButton;

  public PlaylistDetailAdapter$MyViewHolder_ViewBinding(final PlaylistDetailAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with a message naming the field, if the id is not in the row layout. A
    // layout that drops one of these views therefore fails when the holder is created.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.imageView, "field 'imageView'", ImageView.class);
    target.publisher = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.publisher, "field 'publisher'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.video_dutation_text, "field 'durationTextView'", TextView.class);
    view = Utils.findRequiredView(source, com.alfredplayer.playtube.R.id.removeBtn, "method 'removeVideoClicked'");
    removeButton = view;
    // The debouncing listener filters out rapid repeat taps, so a quick double tap calls
    // removeVideoClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.removeVideoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistDetailAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the exception above.
    this.target = null;

    target.title = null;
    target.imageView = null;
    target.publisher = null;
    target.durationTextView = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    removeButton.setOnClickListener(null);
    removeButton = null;
  }
}
