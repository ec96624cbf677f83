/*
 * Fills DraggableViewController's three view fields from a source view and clears them again. It
 * throws if a lookup fails or if unbind runs twice.
 */
package com.raltator.activity.viewcontroller;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.pedrovgs.R;
import com.raltator.customView.DraggableView;

public class DraggableViewController_ViewBinding implements Unbinder {
    private DraggableViewController target;

    public DraggableViewController_ViewBinding(DraggableViewController target, View source) {
        this.target = target;

        // The panel id is read from the com.github.pedrovgs R class, and the pager and tab ids
        // from the app's R class.
        target.draggableView = Utils.findRequiredViewAsType(source, R.id.draggable_view, "field 'draggableView'", DraggableView.class);
        target.mPager = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.pager, "field 'mPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, com.alfredplayer.playtube.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        DraggableViewController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any second unbind hit the exception above.
        this.target = null;

        target.draggableView = null;
        target.mPager = null;
        target.tabLayout = null;
    }
}
