/*
 * Wires the player's control buttons in MainActivityPlay's layout to the playback helpers and
 * keeps the repeat/shuffle mode. The constructor binds the two repeat views, attaches itself as
 * click listener to five buttons and restores the saved mode. Each press of the repeat button
 * advances the mode, updates the icon and label, and saves the new mode. The download button
 * passes whatever item setVideoItem last stored.
 */
package com.raltator.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alfredplayer.playtube.R;
import com.norledor.base.utils.ToastUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;
import com.raltator.controller.DownloadHelper;
import com.raltator.controller.VideoControllingHelper;
import com.raltator.entity.VideoItem;
import com.raltator.service.mp3.MediaConstants;
import com.raltator.utils.MySharedPreferences;

public class MediaController implements View.OnClickListener {

    private MainActivityPlay activity;

    @BindView(R.id.btnRepeatImg)
    IconicsImageView repeatImg;
    @BindView(R.id.repeatText)
    TextView repeatText;

    /**
     * Both arrays are indexed by MediaPlayMode ordinal, so their order and length (four) must
     * follow the enum's constant order; an ordinal of 4 or more would throw.
     */
    private static final String[] repeatLabels = {
            "Repeat ALL", "Repeat ONE", "SHUFFLE all", "NO repeat", };

    /**
     * Starts as NORMAL, but the constructor replaces it with the saved mode.
     */
    private MediaConstants.MediaPlayMode playMode = MediaConstants.MediaPlayMode.NORMAL;

    private final GoogleMaterial.Icon[] repeatIcons = {
            GoogleMaterial.Icon.gmd_repeat,
            GoogleMaterial.Icon.gmd_repeat_one,
            GoogleMaterial.Icon.gmd_shuffle,
            GoogleMaterial.Icon.gmd_sync_disabled
    };

    private VideoItem videoItem;

    public MediaController(MainActivityPlay activity) {
        this.activity = activity;

        // Binds the @BindView fields against the activity's view tree, so the player controls must
        // already be in its layout.
        ButterKnife.bind(this, activity);

        setupViews();
    }

    private void setupViews() {
        activity.findViewById(R.id.btnPrevious).setOnClickListener(this);
        activity.findViewById(R.id.btnNext).setOnClickListener(this);
        activity.findViewById(R.id.btnRepeat).setOnClickListener(this);
        activity.findViewById(R.id.btnDownload).setOnClickListener(this);
        activity.findViewById(R.id.btnBackgroundPlay).setOnClickListener(this);

        // Restores the last saved mode so the icon, the label and playMode agree after a restart.
        int modeOrdinal = MySharedPreferences.getMediaPlayMode().ordinal();
        repeatImg.getIcon().respectFontBounds(true);
        repeatImg.getIcon().icon(repeatIcons[modeOrdinal]);
        repeatText.setText(repeatLabels[modeOrdinal]);
        this.playMode = MediaConstants.MediaPlayMode.values()[modeOrdinal];
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnPrevious:
                VideoControllingHelper.playPreviousVideo(activity);
                break;

            case R.id.btnNext:
                VideoControllingHelper.playNextVideo(activity);
                break;

            case R.id.btnRepeat:
                // Cycles NORMAL -> REPEAT_ALL -> REPEAT_ONE -> SHUFFLE -> NORMAL
                if (playMode == MediaConstants.MediaPlayMode.NORMAL) {
                    playMode = MediaConstants.MediaPlayMode.REPEAT_ALL;
                    ToastUtils.showToast(activity, "Repeat ALL");
                } else if (playMode == MediaConstants.MediaPlayMode.REPEAT_ALL) {
                    playMode = MediaConstants.MediaPlayMode.REPEAT_ONE;
                    ToastUtils.showToast(activity, "Repeat ONE");
                } else if (playMode == MediaConstants.MediaPlayMode.REPEAT_ONE) {
                    playMode = MediaConstants.MediaPlayMode.SHUFFLE;
                    ToastUtils.showToast(activity, "SHUFFLE all");
                } else {
                    playMode = MediaConstants.MediaPlayMode.NORMAL;
                    ToastUtils.showToast(activity, "NO repeat");
                }
                // Icon and label are looked up by the new mode's ordinal. The mode is saved so
                // setupViews restores it next time.
                repeatImg.getIcon().icon(repeatIcons[playMode.ordinal()]);
                repeatText.setText(repeatLabels[playMode.ordinal()]);

                MySharedPreferences.setMediaPlayMode(playMode);
                break;

            case R.id.btnDownload:
                // Passes the item last given to setVideoItem, which stays null until that call.
                DownloadHelper.showDownloadChoice(activity, videoItem);
                break;

            case R.id.btnBackgroundPlay:
                VideoControllingHelper.sendPlayBackground(activity);
                break;
        }
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public MediaConstants.MediaPlayMode getPlayMode() {
        return playMode;
    }
}
