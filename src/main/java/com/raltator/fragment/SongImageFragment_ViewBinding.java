/*
 * Binds SongImageFragment's rounded image view to the inflated layout for ButterKnife, and nulls
 * it again in unbind().
 */
package com.raltator.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SongImageFragment_ViewBinding implements Unbinder {
  private SongImageFragment target;

  public SongImageFragment_ViewBinding(SongImageFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RoundedImageView.
    target.largeSongImage = Utils.findRequiredViewAsType(source, R.id.largeSongImage, "field 'largeSongImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    SongImageFragment target = this.target;
    // Calling unbind() a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.largeSongImage = null;
  }
}
