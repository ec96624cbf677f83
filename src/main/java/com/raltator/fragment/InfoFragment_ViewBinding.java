/*
 * Connects InfoFragment's annotated view fields to the views of its inflated layout and routes
 * share button clicks to onShareClick. The constructor does the lookups and the wiring. unbind
 * reverses them once, nulling the fragment's fields and detaching the click listener so the
 * fragment no longer reaches the old view tree.
 */
package com.raltator.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alfredplayer.playtube.R;

public class InfoFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    private InfoFragment target;

    /**
     * Kept so unbind can remove the listener it installed.
     */
    private View shareButton;

    public InfoFragment_ViewBinding(final InfoFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from the layout or has another type; the quoted
        // text names the field in that failure message.
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mTitleText'", TextView.class);
        target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'mChannelName'", TextView.class);
        target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.video_description, "field 'mDescriptionText'", TextView.class);
        target.mViewCountText = Utils.findRequiredViewAsType(source, R.id.video_view_count, "field 'mViewCountText'", TextView.class);
        target.mLikeCountText = Utils.findRequiredViewAsType(source, R.id.video_like_count, "field 'mLikeCountText'", TextView.class);
        target.mDislikeCountText = Utils.findRequiredViewAsType(source, R.id.video_dislike_count, "field 'mDislikeCountText'", TextView.class);
        // This id comes from the com.norledor.searchview resources, not the app's own R.
        target.mScrollView = Utils.findRequiredViewAsType(source, com.norledor.searchview.R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mPublishDate = Utils.findRequiredViewAsType(source, R.id.publishDate, "field 'mPublishDate'", TextView.class);
        shareButton = Utils.findRequiredView(source, R.id.shareBtn, "method 'onShareClick'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap starts the
        // share intent once.
        shareButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
    }

    @Override
    public void unbind() {
        InfoFragment target = this.target;
        // Unbinding twice is rejected with an exception rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleText = null;
        target.mChannelName = null;
        target.mDescriptionText = null;
        target.mViewCountText = null;
        target.mLikeCountText = null;
        target.mDislikeCountText = null;
        target.mScrollView = null;
        target.mPublishDate = null;

        shareButton.setOnClickListener(null);
        shareButton = null;
    }
}
