/*
 * Connects DownloadAdapter.ViewHolder to its item layout. The constructor looks up eight views
 * into the holder's fields and routes taps on the menu button to the holder's onClick, and unbind
 * undoes both. A missing view makes the lookup throw, and a second unbind throws because the
 * target is already cleared.
 */
package com.raltator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;
import com.mikepenz.iconics.view.IconicsImageView;

public class DownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DownloadAdapter.ViewHolder target;

    /**
     * Kept only so unbind can detach the click listener from the same view.
     */
    private View menuBtnView;

    public DownloadAdapter$ViewHolder_ViewBinding(final DownloadAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.videoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", TextView.class);
        // The field title is filled from the view with id textView.
        target.title = Utils.findRequiredViewAsType(source, R.id.textView, "field 'title'", TextView.class);
        target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextView.class);
        target.percentText = Utils.findRequiredViewAsType(source, R.id.percentText, "field 'percentText'", TextView.class);
        target.percentProgressBar = Utils.findRequiredViewAsType(source, R.id.percentProgressBar, "field 'percentProgressBar'", ProgressBar.class);
        target.fileSize = Utils.findRequiredViewAsType(source, R.id.fileSize, "field 'fileSize'", TextView.class);
        target.itemType = Utils.findRequiredViewAsType(source, R.id.itemType, "field 'itemType'", IconicsImageView.class);
        view = Utils.findRequiredView(source, R.id.menuBtn, "method 'onClick'");
        menuBtnView = view;
        // The debouncing listener drops further taps until the main thread re-enables it, so one
        // quick burst of taps opens one popup menu.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DownloadAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.videoDuration = null;
        target.title = null;
        target.channelName = null;
        target.percentText = null;
        target.percentProgressBar = null;
        target.fileSize = null;
        target.itemType = null;

        // Removing the listener drops the listener's reference to the holder.
        menuBtnView.setOnClickListener(null);
        menuBtnView = null;
    }
}
