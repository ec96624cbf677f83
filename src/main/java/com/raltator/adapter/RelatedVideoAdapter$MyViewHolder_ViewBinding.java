/*
 * Connects a related-video row holder to its title, thumbnail, publisher and duration views by
 * finding each one in the row and storing it in the holder. It wires no click handlers; row taps
 * are handled in the holder's own constructor. unbind clears those fields and throws if called a
 * second time.
 */
package com.raltator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class RelatedVideoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private RelatedVideoAdapter.MyViewHolder target;

  public RelatedVideoAdapter$MyViewHolder_ViewBinding(RelatedVideoAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // A missing id throws when the holder is created, with a message naming the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.imageView, "field 'imageView'", ImageView.class);
    target.publisher = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.publisher, "field 'publisher'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.video_dutation_text, "field 'durationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RelatedVideoAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above fail on any repeat call.
    this.target = null;

    target.title = null;
    target.imageView = null;
    target.publisher = null;
    target.durationTextView = null;
  }
}
