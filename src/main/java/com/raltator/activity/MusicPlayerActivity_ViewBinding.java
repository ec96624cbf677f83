/*
 * Connects MusicPlayerActivity's annotated fields and its click handler to the views of the
 * inflated layout, and undoes that on unbind. The constructor looks up each view by id in the
 * source view, failing if a required one is missing or of the wrong type, and assigns it to the
 * activity field. For the six clickable ids it also sets a debouncing listener that forwards the
 * click to onViewClicked. It keeps its own references to those six views so unbind can remove
 * their listeners; unbind also nulls every bound field and may run only once.
 */
package com.raltator.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ohoussein.playpause.PlayPauseView;
import com.rd.PageIndicatorView;

public class MusicPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private MusicPlayerActivity target;

  /**
   * This reference and the five below exist only so unbind can detach each listener, including
   * those of the three buttons the activity has no field for.
   */
  private View playPauseBtnView;

  private View shuffleBtnView;

  private View repeatModeBtnView;

  private View backBtnView;

  private View backwardBtnView;

  private View forwardBtnView;

  public MusicPlayerActivity_ViewBinding(final MusicPlayerActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the activity field where
    // there is one, and then given its listener.
    View view;
    target.trackName = Utils.findRequiredViewAsType(source, R.id.trackName, "field 'trackName'", TextView.class);
    target.artistName = Utils.findRequiredViewAsType(source, R.id.artistName, "field 'artistName'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.currentTime, "field 'currentTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.totalTime, "field 'totalTime'", TextView.class);
    // The description names both the field and the method, so a failed lookup says which bindings
    // needed this view.
    view = Utils.findRequiredView(source, R.id.playPauseBtn, "field 'playPauseBtn' and method 'onViewClicked'");
    target.playPauseBtn = Utils.castView(view, R.id.playPauseBtn, "field 'playPauseBtn'", PlayPauseView.class);
    playPauseBtnView = view;
    // The debouncing listener ignores clicks that follow an accepted one too closely, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'backgroundImageView'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.shuffleBtn, "field 'shuffleBtn' and method 'onViewClicked'");
    target.shuffleBtn = Utils.castView(view, R.id.shuffleBtn, "field 'shuffleBtn'", IconicsImageView.class);
    shuffleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeatModeBtn, "field 'repeatModeBtn' and method 'onViewClicked'");
    target.repeatModeBtn = Utils.castView(view, R.id.repeatModeBtn, "field 'repeatModeBtn'", IconicsImageView.class);
    repeatModeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back, backward and forward buttons have no activity field, so only the listener is set
    // on them.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.backwardBtn, "method 'onViewClicked'");
    backwardBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardBtn, "method 'onViewClicked'");
    forwardBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MusicPlayerActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackName = null;
    target.artistName = null;
    target.pager = null;
    target.pageIndicatorView = null;
    target.currentTime = null;
    target.seekBar = null;
    target.totalTime = null;
    target.playPauseBtn = null;
    target.backgroundImageView = null;
    target.rootView = null;
    target.shuffleBtn = null;
    target.repeatModeBtn = null;

    // Removing the listeners stops the views from keeping references to the anonymous listeners,
    // which hold the activity.
    playPauseBtnView.setOnClickListener(null);
    playPauseBtnView = null;
    shuffleBtnView.setOnClickListener(null);
    shuffleBtnView = null;
    repeatModeBtnView.setOnClickListener(null);
    repeatModeBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    backwardBtnView.setOnClickListener(null);
    backwardBtnView = null;
    forwardBtnView.setOnClickListener(null);
    forwardBtnView = null;
  }
}
