/*
 * Connects a search-result row holder to its thumbnail, title, channel, duration, publish date and
 * view-count views. It routes clicks on the menu button to the holder's onClick along with the
 * clicked view. The menu button reference is kept so unbind can detach its listener. unbind clears
 * the six view fields and works only once.
 */
package com.raltator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class SearchVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchVideoAdapter.ViewHolder target;

  private View menuButton;

  public SearchVideoAdapter$ViewHolder_ViewBinding(final SearchVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // The title field is bound to the textView id, which is the same id the holder's own
    // annotation uses.
    target.title = Utils.findRequiredViewAsType(source, R.id.textView, "field 'title'", TextView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'durationTextView'", TextView.class);
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.publishDate, "field 'publishDate'", TextView.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.viewCount, "field 'viewCount'", TextView.class);
    // The message names the handler method instead of a field, so a layout without menuBtn fails
    // with a message pointing at onClick.
    view = Utils.findRequiredView(source, R.id.menuBtn, "method 'onClick'");
    menuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passing the clicked view lets the holder anchor its popup menu to the button itself.
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SearchVideoAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.channelName = null;
    target.durationTextView = null;
    target.publishDate = null;
    target.viewCount = null;

    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
