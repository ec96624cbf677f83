/*
 * Connects QuickControllerFragment's @BindView fields and its onViewClicked handler to the
 * inflated layout for ButterKnife. The constructor looks up each required view, casts it to the
 * field's type, assigns it to the fragment, and attaches a debouncing click listener to the three
 * clickable views, each forwarding to onViewClicked. unbind() may run once: it nulls the
 * fragment's view fields and removes the listeners.
 */
package com.raltator.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;
import com.ohoussein.playpause.PlayPauseView;

public class QuickControllerFragment_ViewBinding implements Unbinder {

  private QuickControllerFragment target;
  /**
   * The three click sources are kept only so unbind() can detach their listeners.
   */
  private View playPauseClickView;
  private View closeClickView;
  private View rootClickView;

  public QuickControllerFragment_ViewBinding(final QuickControllerFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view is not of the given class; the quoted
    // text names the field in that error.
    target.timeProgressBar = Utils.findRequiredViewAsType(source, R.id.timeProgressBar, "field 'timeProgressBar'",
        ProgressBar.class);
    target.mediaThumbImage = Utils.findRequiredViewAsType(source, R.id.mediaThumbImage, "field 'mediaThumbImage'",
        ImageView.class);
    target.songName = Utils.findRequiredViewAsType(source, R.id.songName, "field 'songName'", TextView.class);
    // The play/pause view is both a bound field and a click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.quickPlayPauseBtn, "field 'quickPlayPauseBtn' and method 'onViewClicked'");
    target.quickPlayPauseBtn = Utils.castView(view, R.id.quickPlayPauseBtn, "field 'quickPlayPauseBtn'", PlayPauseView.class);
    playPauseClickView = view;
    // The debouncing listener drops repeated clicks arriving in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.onViewClicked(p0);
      }
    });

    target.currentTime = Utils.findRequiredViewAsType(source, R.id.currentTime, "field 'currentTime'", TextView.class);
    // The close button and root view are click-only, so no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onViewClicked'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onViewClicked'");
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuickControllerFragment target = this.target;
    // A second unbind() throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeProgressBar = null;
    target.mediaThumbImage = null;
    target.songName = null;
    target.quickPlayPauseBtn = null;
    target.currentTime = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes.
    playPauseClickView.setOnClickListener(null);
    playPauseClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}
