/*
 * Wires the views of a history row into its holder and sends popup-button clicks to showPopupMenu;
 * unbind undoes both. The constructor looks up each required view in the row and stores it in the
 * holder's fields. unbind may run only once, because a second call finds target already null and
 * throws.
 */
package com.raltator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class HistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.MyViewHolder target;

  /**
   * Kept apart from target.popupButton because unbind clears the holder's fields before it removes
   * the click listener.
   */
  private View popupButtonView;

  public HistoryAdapter$MyViewHolder_ViewBinding(final HistoryAdapter.MyViewHolder target, View view) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(view, R.id.textView, "field 'title'", TextView.class);
    target.channelName = Utils.findRequiredViewAsType(view, R.id.channelName, "field 'channelName'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(view, R.id.video_dutation_text, "field 'durationTextView'", TextView.class);
    target.durationLayout = Utils.findRequiredView(view, R.id.video_duration, "field 'durationLayout'");
    target.publishDate = Utils.findRequiredViewAsType(view, R.id.publishDate, "field 'publishDate'", TextView.class);
    target.viewCount = Utils.findRequiredViewAsType(view, R.id.viewCount, "field 'viewCount'", TextView.class);
    // The row view parameter is reused here to hold the button, so every other lookup on the row
    // must come before this reassignment.
    view = Utils.findRequiredView(view, R.id.popup_button, "field 'popupButton' and method 'showPopupMenu'");
    target.popupButton = view;
    popupButtonView = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself, so
    // a fast double tap does not call showPopupMenu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPopupMenu();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a second unbind fail at once instead of
    // working on a holder that was already cleared.
    HistoryAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.channelName = null;
    target.durationTextView = null;
    target.durationLayout = null;
    target.publishDate = null;
    target.viewCount = null;
    target.popupButton = null;

    popupButtonView.setOnClickListener(null);
    popupButtonView = null;
  }
}
