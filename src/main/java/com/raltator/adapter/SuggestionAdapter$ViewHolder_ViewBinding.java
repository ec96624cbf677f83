/*
 * Connects a suggestion row holder to its text view. Clicks on the fill-text button go to
 * onClickFillTextBtn through a debouncing listener that filters out rapid repeat taps. unbind
 * clears the text view field and the button's listener, and works only once.
 */
package com.raltator.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class SuggestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SuggestionAdapter.ViewHolder target;

  /**
   * Held so unbind can remove the listener set on this same button.
   */
  private View fillTextButton;

  public SuggestionAdapter$ViewHolder_ViewBinding(final SuggestionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fillTextBtn, "method 'onClickFillTextBtn'");
    fillTextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The handler takes no view, so the clicked view is not passed on.
        target.onClickFillTextBtn();
      }
    });
  }

  @Override
  public void unbind() {
    SuggestionAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    fillTextButton.setOnClickListener(null);
    fillTextButton = null;
  }
}
