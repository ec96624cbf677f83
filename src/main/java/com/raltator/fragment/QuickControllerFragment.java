/*
 * Shows a compact controller for the playing media: it displays the current track's title,
 * thumbnail, progress and elapsed time, and sends play, pause and stop commands to the media
 * service. Views are bound with ButterKnife in onCreateView, and a local broadcast receiver is
 * registered there and removed in onDestroyView. While the fragment is started it is subscribed to
 * EventBus, and each onStart asks the service to resend all player data, so the display is
 * refilled after every restart. Service events update the shared playbackState and playingList
 * fields, and clicks toggle playbackState locally before the service confirms.
 */
package com.raltator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alfredplayer.playtube.R;
import com.ohoussein.playpause.PlayPauseView;
import com.raltator.activity.MainActivityPlay;
import com.raltator.activity.MusicPlayerActivity;
import com.raltator.entity.MediaEntity;
import com.raltator.entity.PlayingMediaList;
import com.raltator.service.mp3.MediaConstants;
import com.raltator.service.mp3.ServiceControlHelper;
import com.raltator.service.mp3.event.EventShowMediaPlayer;
import com.raltator.service.mp3.event.ServiceEventShowMediaStateInfo;
import com.raltator.service.mp3.event.ServiceEventShowPlayingTrack;
import com.raltator.service.mp3.event.ServiceEventShowProgress;
import com.raltator.utils.GlideLoader;
import com.raltator.utils.TimeUtil;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Quick media controller.
 */
public class QuickControllerFragment extends SupportFragment {

    /**
     * Last list delivered by ServiceEventShowPlayingTrack; null until the first such event.
     */
    private PlayingMediaList playingList;
    /**
     * Null until a state event or a click sets it. Null is treated like any non-PAUSED state, so a
     * click before any event sends pause.
     */
    private MediaConstants.MediaState playbackState;


    @BindView(R.id.timeProgressBar)
    ProgressBar timeProgressBar;

    @BindView(R.id.mediaThumbImage)
    ImageView mediaThumbImage;

    @BindView(R.id.songName)
    TextView songName;

    @BindView(R.id.quickPlayPauseBtn)
    PlayPauseView quickPlayPauseBtn;

    @BindView(R.id.currentTime)
    TextView currentTime;

    /**
     * Returned by ButterKnife.bind; unbind() in onDestroyView nulls the view fields, which is
     * after onStop has already unsubscribed the event handlers that use them.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_quick_media_controller, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Runs from onCreateView after binding, so stopReceiver is registered once per created view.
     * It is unregistered in onDestroyView().
     */
    public void init(){
        registerStopReceiver();
    }


    @OnClick({R.id.closeBtn, R.id.quickPlayPauseBtn, R.id.rootView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeBtn:
                ServiceControlHelper.stopService(_mActivity);
                break;
            case R.id.quickPlayPauseBtn:
                // The state is flipped at once and the button redrawn without waiting for the
                // service; a later ServiceEventShowMediaStateInfo overwrites it with the service's
                // real state.
                if (playbackState == MediaConstants.MediaState.PAUSED) {
                    ServiceControlHelper.play(_mActivity);
                    playbackState = MediaConstants.MediaState.STARTED;
                } else {
                    ServiceControlHelper.pause(_mActivity);
                    playbackState = MediaConstants.MediaState.PAUSED;
                }
                updatePlayPauseButton();
                break;
            case R.id.rootView:
                // Tapping anywhere else on the bar opens the full player screen.
                startActivity(new Intent(_mActivity, MusicPlayerActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing before the request below lets the replies posted through EventBus reach this
        // fragment.
        EventBus.getDefault().register(this);
        // The service answers with track, progress and state events, which land in the three
        // @Subscribe methods.
        ServiceControlHelper.requestAllPlayerData(_mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Counterpart of the EventBus call in onStart().
        EventBus.getDefault().unregister(this);
    }

    private void registerStopReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with exactly this action reach stopReceiver, so the switch below sees no
        // other action.
        filter.addAction("ACTION_STOP_SERVICE");
        LocalBroadcastManager.getInstance(_mActivity).registerReceiver(stopReceiver, filter);

    }

    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_STOP_SERVICE":
                    // Marks playback paused so the next play/pause click sends play, then tells
                    // the host activity, which must be a MainActivityPlay, to hide the player. The
                    // button itself is not redrawn here.
                    playbackState = MediaConstants.MediaState.PAUSED;
                    ((MainActivityPlay) QuickControllerFragment.this._mActivity).onShowMediaPlayer(new EventShowMediaPlayer(false));
                    break;
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Matches the registration made from init(), once per view.
        LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(stopReceiver);
    }

    @Subscribe
    public void onEventGetPlayingTrackList(ServiceEventShowPlayingTrack event) {
        playingList = event.getPlayingList();
        // Re-renders the bar for the new current media.
        showPlayingList(playingList);
    }

    @Subscribe
    public void onEventGetProgressUpdated(ServiceEventShowProgress progress) {
        long currentPosition = progress.getPosition();
        // The position shares its scale with the bar maximum set from getDurationMillis, so a
        // position of 90000 on a 180000 track fills half the bar. The cast to int keeps the value
        // unchanged only below Integer.MAX_VALUE.
        timeProgressBar.setProgress((int) currentPosition);
        currentTime.setText(TimeUtil.formatDuration(currentPosition));
    }

    @Subscribe
    public void onEventGetMediaState(ServiceEventShowMediaStateInfo mediaStateInfo) {
        playbackState = mediaStateInfo.getState();
        updatePlayPauseButton();
    }

    public void showPlayingList(PlayingMediaList list) {
        // A null list leaves the previous display untouched; a non-null list must have a current
        // media.
        if (list != null) {
            MediaEntity currentMedia = list.getCurrentMedia();
            songName.setText(currentMedia.getTitle());
            timeProgressBar.setMax(currentMedia.getDurationMillis());
            // Progress and elapsed time restart from zero for each new track until the next
            // progress event.
            timeProgressBar.setProgress(0);
            currentTime.setText(TimeUtil.formatDuration(0L));
            GlideLoader.loadImageCropped(_mActivity, currentMedia.getThumbnailUrl(), mediaThumbImage);
        }
    }

    private void updatePlayPauseButton() {
        // The PlayPauseView gets true only when the state is PAUSED; STARTED, any other state and
        // null all pass false.
        quickPlayPauseBtn.change(playbackState == MediaConstants.MediaState.PAUSED);
    }
}
