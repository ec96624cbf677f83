/*
 * Connects SettingActivity's two folder labels, its toolbar and its two folder buttons to the
 * inflated layout, and clears them on unbind. Each button gets a debouncing click listener that
 * calls the matching handler with no arguments. Unbind nulls the fields, removes both listeners
 * and throws if it is called a second time.
 */
package com.raltator.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View changeVideoFolderBtnView;

  private View changeMusicFolderView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.downloadVideoFolderTextView = Utils.findRequiredViewAsType(source, R.id.downloadVideoFolderTextView, "field 'downloadVideoFolderTextView'", TextView.class);
    target.downloadMP3FolderTextView = Utils.findRequiredViewAsType(source, R.id.downloadMusicFolderTextView, "field 'downloadMP3FolderTextView'", TextView.class);
    // The toolbar id comes from the com.norledor.searchview R class rather than the app's own, so
    // the layout must contain a view with that id or the lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, com.norledor.searchview.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.changeVideoFolderBtn, "method 'onClickChangeVideoDownloadFolder'");
    changeVideoFolderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeVideoDownloadFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeMusicFolder, "method 'onClickChangeMusicDownloadFolder'");
    changeMusicFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeMusicDownloadFolder();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadVideoFolderTextView = null;
    target.downloadMP3FolderTextView = null;
    target.toolbar = null;

    // Detaching the listeners drops their references to the activity held through target.
    changeVideoFolderBtnView.setOnClickListener(null);
    changeVideoFolderBtnView = null;
    changeMusicFolderView.setOnClickListener(null);
    changeMusicFolderView = null;
  }
}
