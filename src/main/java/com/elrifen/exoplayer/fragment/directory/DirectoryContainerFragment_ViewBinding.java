/*
 * Fills the fragment's title and toolbar fields from the inflated view and sets them back to null
 * on unbind; if either id is missing from the view, the required lookup fails.
 */
package com.elrifen.exoplayer.fragment.directory;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norledor.searchview.R;

public class DirectoryContainerFragment_ViewBinding implements Unbinder {
  private DirectoryContainerFragment target;

  public DirectoryContainerFragment_ViewBinding(DirectoryContainerFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DirectoryContainerFragment target = this.target;
    // A second unbind call throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolbar = null;
  }
}
