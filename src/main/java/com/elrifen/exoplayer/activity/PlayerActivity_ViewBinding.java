/*
 * Connects PlayerActivity's annotated view fields to the views in its inflated layout, and clears
 * them again. The constructor looks up each id under the source view and assigns it to the
 * matching field, casting to the field's type where needed; a missing id or a wrong type throws,
 * naming the field in the message. unbind reverses this by nulling every field. Click and seek
 * listeners are not set here; PlayerActivity registers them itself in onCreate.
 */
package com.elrifen.exoplayer.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrifen.exoplayer.adapter.AutoHideTextView;
import com.alfredplayer.playtube.R;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.mikepenz.iconics.view.IconicsImageView;

public class PlayerActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the bindings as already cleared.
     */
    private PlayerActivity target;

    public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
        this.target = target;

        // shutterView, overlayLayout and root are declared as plain View, so these lookups need no
        // type check.
        target.shutterView = Utils.findRequiredView(source, R.id.shutter, "field 'shutterView'");
        target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'videoFrame'", AspectRatioFrameLayout.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
        target.playPauseImg = Utils.findRequiredViewAsType(source, R.id.playImg, "field 'playPauseImg'", IconicsImageView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
        target.mCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.currentTimeTv, "field 'mCurrentTimeTv'", TextView.class);
        target.mTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.totalTimeTv, "field 'mTotalTimeTv'", TextView.class);
        target.overlayLayout = Utils.findRequiredView(source, R.id.overlayLayout, "field 'overlayLayout'");
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'title'", TextView.class);
        target.autoHideTextView = Utils.findRequiredViewAsType(source, R.id.auto_hide_tv, "field 'autoHideTextView'", AutoHideTextView.class);
        target.backgroundPlayImg = Utils.findRequiredViewAsType(source, R.id.backgroundPlayImg, "field 'backgroundPlayImg'", IconicsImageView.class);
        target.fullScreenImg = Utils.findRequiredViewAsType(source, R.id.fullScreenImg, "field 'fullScreenImg'", IconicsImageView.class);
    }

    @Override
    public void unbind() {
        PlayerActivity target = this.target;
        // A second unbind call fails here rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.shutterView = null;
        target.videoFrame = null;
        target.surfaceView = null;
        target.playPauseImg = null;
        target.mSeekBar = null;
        target.mCurrentTimeTv = null;
        target.mTotalTimeTv = null;
        target.overlayLayout = null;
        target.root = null;
        target.title = null;
        target.autoHideTextView = null;
        target.backgroundPlayImg = null;
        target.fullScreenImg = null;
    }
}
