/*
 * Links DownloadFragment's view fields and its settings-button click to views found in an inflated
 * layout, and clears them again in unbind. Every lookup is required, so a layout missing one of
 * these ids fails when the constructor runs.
 */
package com.raltator.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class DownloadFragment_ViewBinding implements Unbinder {
    private DownloadFragment target;
    /**
     * Kept so unbind can remove the click listener from the same button.
     */
    private View view;

    public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.noResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noResult'", TextView.class);
        view = Utils.findRequiredView(source, R.id.settingBtn, "method 'onClickSettingBtn'");
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap opens the settings screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSettingBtn();
            }
        });
    }

    @Override
    public void unbind() {
        DownloadFragment target = this.target;
        // A second unbind throws because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.bannerView = null;
        target.noResult = null;

        view.setOnClickListener(null);
        view = null;
    }
}
