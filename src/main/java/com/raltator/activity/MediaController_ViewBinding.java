/*
 * Looks up MediaController's repeat icon and label by ID and type in the given view, and clears
 * them again on unbind.
 */
package com.raltator.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;
import com.mikepenz.iconics.view.IconicsImageView;

public class MediaController_ViewBinding implements Unbinder {
  private MediaController target;

  public MediaController_ViewBinding(MediaController target, View source) {
    this.target = target;

    target.repeatImg = Utils.findRequiredViewAsType(source, R.id.btnRepeatImg, "field 'repeatImg'", IconicsImageView.class);
    target.repeatText = Utils.findRequiredViewAsType(source, R.id.repeatText, "field 'repeatText'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is set to null on the first.
    MediaController target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.repeatImg = null;
    target.repeatText = null;
  }
}
