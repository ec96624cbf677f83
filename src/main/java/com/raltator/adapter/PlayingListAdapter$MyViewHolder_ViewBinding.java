/*
 * Binds the five required views of a related-video card into the holder's fields and clears them
 * in unbind. Each description string names the field in the error that the lookup raises when that
 * view is absent from the layout. No listeners are attached, so unbind only nulls fields. A second
 * unbind throws, because target is already null.
 */
package com.raltator.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class PlayingListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PlayingListAdapter.MyViewHolder target;

  public PlayingListAdapter$MyViewHolder_ViewBinding(PlayingListAdapter.MyViewHolder target, View view) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(view, com.alfredplayer.playtube.R.id.imageView, "field 'imageView'", ImageView.class);
    target.publisher = Utils.findRequiredViewAsType(view, com.alfredplayer.playtube.R.id.publisher, "field 'publisher'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(view, com.alfredplayer.playtube.R.id.card_view, "field 'cardView'", CardView.class);
    target.durationTextView = Utils.findRequiredViewAsType(view, com.alfredplayer.playtube.R.id.video_dutation_text,
        "field 'durationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayingListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imageView = null;
    target.publisher = null;
    target.cardView = null;
    target.durationTextView = null;
  }
}
