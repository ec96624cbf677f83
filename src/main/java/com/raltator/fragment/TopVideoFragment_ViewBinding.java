/*
 * Binds TopVideoFragment's four view fields to views found by id in the inflated layout, and
 * unbind sets them back to null.
 */
package com.raltator.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class TopVideoFragment_ViewBinding implements Unbinder {
  private TopVideoFragment target;

  public TopVideoFragment_ViewBinding(TopVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or has
    // another type, so a layout mismatch shows up at bind time.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'noResultText'", TextView.class);
  }

  @Override
  public void unbind() {
    TopVideoFragment target = this.target;
    // target is cleared on the first call, so unbind works only once; a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.swipeLayout = null;
    target.recyclerView = null;
    target.noResultText = null;
  }
}
