/*
 * Binds a playlist row's title and video-count views into the holder and sends popup-button clicks
 * to showPopupMenu. The button is also held in popupButtonView, so unbind can remove its listener
 * after clearing the holder's fields. Only one unbind is allowed; a second call throws because
 * target has already been set to null.
 */
package com.raltator.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class PlaylistAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PlaylistAdapter.MyViewHolder target;

  private View popupButtonView;

  public PlaylistAdapter$MyViewHolder_ViewBinding(final PlaylistAdapter.MyViewHolder target, View view) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    target.numberOfVideo = Utils.findRequiredViewAsType(view, com.alfredplayer.playtube.R.id.number_of_video, "field 'numberOfVideo'",
        TextView.class);
    // The view parameter is reassigned to the button here, so both text lookups must come before
    // this line.
    view = Utils.findRequiredView(view, com.alfredplayer.playtube.R.id.popup_button,
        "field 'popupButton' and method 'showPopupMenu'");
    target.popupButton = view;
    popupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPopupMenu();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.numberOfVideo = null;
    target.popupButton = null;

    popupButtonView.setOnClickListener(null);
    popupButtonView = null;
  }
}
