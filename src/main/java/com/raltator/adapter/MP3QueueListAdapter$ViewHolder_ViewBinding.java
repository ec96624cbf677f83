/*
 * Looks up the four required views of a queue track row, stores them in the holder's fields, and
 * nulls them again in unbind. No listener is attached here; clicks on the row are wired in the
 * holder's constructor.
 */
package com.raltator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;
import com.mikepenz.iconics.view.IconicsImageView;

public class MP3QueueListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MP3QueueListAdapter.ViewHolder target;

  public MP3QueueListAdapter$ViewHolder_ViewBinding(MP3QueueListAdapter.ViewHolder target, View view) {
    this.target = target;

    target.trackImage = Utils.findRequiredViewAsType(view, R.id.trackImage, "field 'trackImage'", ImageView.class);
    target.songName = Utils.findRequiredViewAsType(view, R.id.songName, "field 'songName'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(view, R.id.durationTextView, "field 'durationTextView'", TextView.class);
    target.durationIcon = Utils.findRequiredViewAsType(view, R.id.durationIcon, "field 'durationIcon'", IconicsImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before the fields means a repeated unbind throws instead of nulling an
    // already cleared holder.
    MP3QueueListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackImage = null;
    target.songName = null;
    target.durationTextView = null;
    target.durationIcon = null;
  }
}
