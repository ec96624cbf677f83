/*
 * Fills MainActivityPlay's five @BindView fields from a view hierarchy by resource ID, and clears
 * them again on unbind.
 */
package com.raltator.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class MainActivityPlay_ViewBinding implements Unbinder {
  private MainActivityPlay target;

  /**
   * Each lookup is by ID and is checked against the field's type. findRequiredViewAsType throws if
   * a view is missing or has another type, and its message names the quoted field.
   */
  public MainActivityPlay_ViewBinding(MainActivityPlay target, View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, com.norledor.searchview.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolBarTitle'", TextView.class);
    target.quickMediaContainer = Utils.findRequiredViewAsType(source, R.id.quickMediaContainer, "field 'quickMediaContainer'", CardView.class);
  }

  @Override
  public void unbind() {
    MainActivityPlay target = this.target;
    // Nulling target first makes a second unbind throw rather than clear twice. The fields are
    // then set to null so the activity stops holding its views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tab = null;
    target.viewPager = null;
    target.mToolbar = null;
    target.toolBarTitle = null;
    target.quickMediaContainer = null;
  }
}
