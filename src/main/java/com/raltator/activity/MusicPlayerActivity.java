/*
 * Shows the full-screen player for the track the playback service reports, and sends the user's
 * controls back to it. The screen gets its data only through EventBus events, which arrive while
 * it is registered between onResume and onPause. A track event replaces the cached queue and
 * redraws the titles, the seek bar and the blurred cover. Progress events move the bar unless the
 * user is dragging it, and state events set the play/pause icon. Clicks go through
 * ServiceControlHelper, and when the service is not running the cached queue is sent instead so
 * playback can start. The play mode is kept in shared preferences, and a local broadcast receiver
 * marks the player paused when the service stops.
 */
package com.raltator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.ViewPagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ohoussein.playpause.PlayPauseView;
import com.rd.PageIndicatorView;
import com.raltator.entity.MediaEntity;
import com.raltator.entity.PlayingMediaList;
import com.raltator.fragment.MP3QueueListFragment;
import com.raltator.fragment.SongImageFragment;
import com.raltator.service.mp3.MediaConstants;
import com.raltator.service.mp3.MediaConstants.MediaPlayMode;
import com.raltator.service.mp3.MusicPlayerService;
import com.raltator.service.mp3.ServiceControlHelper;
import com.raltator.service.mp3.event.ServiceEventShowMediaStateInfo;
import com.raltator.service.mp3.event.ServiceEventShowPlayingTrack;
import com.raltator.service.mp3.event.ServiceEventShowProgress;
import com.raltator.utils.MySharedPreferences;
import com.raltator.utils.TimeUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MusicPlayerActivity extends SupportActivity {

    @BindView(R.id.trackName)
    TextView trackName;
    @BindView(R.id.artistName)
    TextView artistName;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    @BindView(R.id.currentTime)
    TextView currentTime;
    @BindView(R.id.seekBar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.totalTime)
    TextView totalTime;
    @BindView(R.id.playPauseBtn)
    PlayPauseView playPauseBtn;
    @BindView(R.id.backgroundImageView)
    ImageView backgroundImageView;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.shuffleBtn)
    IconicsImageView shuffleBtn;
    @BindView(R.id.repeatModeBtn)
    IconicsImageView repeatModeBtn;

    /**
     * True while the user's finger is on the seek bar; progress events then leave the bar and the
     * time label alone so they don't fight the drag.
     */
    private boolean seeking;
    /**
     * Last known playback state, set by a state event, the stop broadcast or a local toggle. It is
     * null until one of these happens, and togglePlayPause treats null as not paused, so the first
     * press sends pause.
     */
    private MediaConstants.MediaState mediaState;
    /**
     * Queue from the latest track event that carried a list. It stays null until then, and while
     * it is null, progress events and the offline path of the skip buttons do nothing.
     */
    private PlayingMediaList playingList;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_player);
        // Must follow setContentView because the views are looked up in the inflated layout;
        // setupPlayer below already uses the bound fields.
        ButterKnife.bind(this);

        context = this;

        setupPlayer();
    }

    private void setupPlayer() {
        // Registered here and removed only in onDestroy, so a stop broadcast also updates the icon
        // while the screen is in the background.
        registerStopReceiver();

        // The handlers below only receive events while onResume has registered this activity on
        // EventBus, so an event posted before that point is not seen here.
        ServiceControlHelper.requestAllPlayerData(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both for user drags and for setProgress calls from progress events, so the
                // label follows the bar in both cases; the unit is whatever setMax received, the
                // track duration in milliseconds.
                currentTime.setText(TimeUtil.formatDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // The seek is sent only on release, with the bar's final position, so dragging
                // does not send a seek for every intermediate value.
                ServiceControlHelper.seekTo(context, seekBar.getProgress());
            }
        });

        // The icons start from the stored mode, because the mode buttons hold no state of their
        // own.
        updateModeIcons(MySharedPreferences.getMediaPlayMode());

        setupViewPager(pager);
    }

    public void setupViewPager(ViewPager viewPager) {
        // Page 0 must stay the cover fragment, because showPlayingTrack fetches item 0 and calls
        // showSong on it; page 1 is the queue.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(SongImageFragment.newInstance(), null);
        adapter.addFragment(MP3QueueListFragment.newInstance(), null);
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count (2), both fragments are kept alive, so neither is
        // rebuilt while the user swipes between them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    @OnClick({R.id.backBtn, R.id.backwardBtn, R.id.forwardBtn, R.id.playPauseBtn, R.id.shuffleBtn, R.id.repeatModeBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.playPauseBtn:
                togglePlayPause();
                break;
            case R.id.backBtn:
                // Only closes the screen; playback is left as it is.
                finish();
                break;
            case R.id.backwardBtn:
                // While the service runs it owns the queue position. Otherwise the local copy, once a
                // track event has brought one, is moved and the whole list is sent to start playback.
                if (MusicPlayerService.isRunning()) {
                    ServiceControlHelper.playPrevious(context);
                } else if (playingList != null) {
                    playingList.moveToPrevious();
                    ServiceControlHelper.sendTrackList(this, playingList);
                }
                break;
            case R.id.forwardBtn:
                // Same split as the backward case, but moving forward in the queue.
                if (MusicPlayerService.isRunning()) {
                    ServiceControlHelper.playNext(context);
                } else if (playingList != null) {
                    playingList.moveToNext();
                    ServiceControlHelper.sendTrackList(this, playingList);
                }
                break;
            case R.id.shuffleBtn:
                toggleShuffle();
                break;
            case R.id.repeatModeBtn:
                cycleRepeatMode();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. Events posted while the screen is hidden are not
        // delivered, so after returning it shows only what arrives from then on.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void registerStopReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_STOP_SERVICE");
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, filter);
    }

    // When the service stops, show the player as paused
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case "ACTION_STOP_SERVICE":
                    // Only the local state and the icon change; nothing is sent back to the
                    // service.
                    mediaState = MediaConstants.MediaState.PAUSED;

                    updatePlayPauseIcon();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate through registerStopReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
    }

    @Subscribe
    public void onEventGetPlayingTrackList(ServiceEventShowPlayingTrack e) {
        // An event without a list keeps the previous queue and redraws it; if no queue has arrived
        // yet, showPlayingTrack returns at once.
        if (e.getPlayingList() != null) {
            playingList = e.getPlayingList();
        }

        showPlayingTrack(playingList);
    }

    @Subscribe
    public void onEventGetProgressUpdated(ServiceEventShowProgress e) {
        if (playingList == null) {
            return;
        }

        // Narrowed to int because the seek bar works with int progress in the same millisecond
        // unit as its max.
        int progress = (int) e.getPosition();

        if (!seeking) {
            currentTime.setText(TimeUtil.formatDuration(progress));
            seekBar.setProgress(progress);

            // buffered percentage scaled to the track duration
            int percent = e.getPercent();
            // Multiplying before dividing keeps small percentages from truncating to zero; for
            // example, 40 percent of a 200000 ms track gives 40 * 200000 / 100 = 80000.
            seekBar.setSecondaryProgress(percent * playingList.getCurrentMedia().getDurationMillis() / 100);
        }
    }

    @Subscribe
    public void onEventGetMediaState(ServiceEventShowMediaStateInfo e) {
        mediaState = e.getState();

        updatePlayPauseIcon();
    }

    /**
     * Redraws the labels for the list's current media and resets the bar to zero, leaving later
     * progress events to refill it; a null list is ignored.
     */
    public void showPlayingTrack(PlayingMediaList playingList) {
        if (playingList == null) {
            return;
        }

        MediaEntity mediaEntity = playingList.getCurrentMedia();

        artistName.setText(mediaEntity.getArtist());
        trackName.setText(mediaEntity.getTitle());
        totalTime.setText(TimeUtil.formatDuration(mediaEntity.getDurationMillis()));

        // The max is the duration in milliseconds, so the service's positions, the time label and
        // the seek target all share that unit.
        seekBar.setMax(mediaEntity.getDurationMillis());
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTime.setText(TimeUtil.formatDuration(0L));

        // Loads the thumbnail as a 150x150 bitmap blurred with radius 10 for the background. The
        // load is asynchronous, so the image can appear after the text has changed.
        Glide.with(context)
                .asBitmap()
                .load(mediaEntity.getThumbnail())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10)))
                .into(new SimpleTarget<Bitmap>(150, 150) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        backgroundImageView.setImageBitmap(bitmap);
                    }
                });

        // Relies on setupViewPager having installed a ViewPagerAdapter; the instanceof check skips
        // the call if the item at page 0 is not the cover fragment.
        ViewPagerAdapter adapter = (ViewPagerAdapter) pager.getAdapter();
        Fragment fragment = adapter.getItem(0);
        if (fragment instanceof SongImageFragment) {
            ((SongImageFragment) fragment).showSong(mediaEntity);
        }

    }

    /**
     * The state and the icon flip at once, without waiting for the service; a later state event
     * overwrites mediaState with whatever the service reports.
     */
    private void togglePlayPause() {
        if (mediaState == MediaConstants.MediaState.PAUSED) {
            ServiceControlHelper.play(context);
            mediaState = MediaConstants.MediaState.STARTED;

            // If the service is not running, the list (once a track event has brought one) is sent
            // again from the bar's current position, so playback continues where the bar shows.
            if (!MusicPlayerService.isRunning() && playingList != null) {
                playingList.setStartPosition(seekBar.getProgress());
                ServiceControlHelper.sendTrackList(this, playingList);
            }
        } else {
            ServiceControlHelper.pause(context);
            mediaState = MediaConstants.MediaState.PAUSED;
        }

        updatePlayPauseIcon();
    }

    private void updatePlayPauseIcon() {
        // The view receives whether the state is PAUSED; any other value, including null, is shown
        // as playing.
        playPauseBtn.change(mediaState == MediaConstants.MediaState.PAUSED);
    }

    /**
     * Cycles REPEAT_ALL to REPEAT_ONE, then NORMAL, then back to REPEAT_ALL. From SHUFFLE, or any
     * other stored mode, the next mode is REPEAT_ALL, so pressing repeat also turns shuffle off.
     */
    public void cycleRepeatMode() {
        MediaPlayMode storedPlayMode = MySharedPreferences.getMediaPlayMode();

        MediaPlayMode newPlayMode;

        if (storedPlayMode == MediaPlayMode.REPEAT_ALL) {
            newPlayMode = MediaPlayMode.REPEAT_ONE;
        } else if (storedPlayMode == MediaPlayMode.REPEAT_ONE) {
            newPlayMode = MediaPlayMode.NORMAL;
        } else {
            newPlayMode = MediaPlayMode.REPEAT_ALL;
        }

        setPlayMode(newPlayMode);
    }

    /**
     * Turning shuffle off always gives REPEAT_ALL rather than the mode used before shuffle, since
     * only one mode is stored.
     */
    public void toggleShuffle() {
        MediaPlayMode storedPlayMode = MySharedPreferences.getMediaPlayMode();

        MediaPlayMode newPlayMode;

        if (storedPlayMode == MediaPlayMode.SHUFFLE) {
            newPlayMode = MediaPlayMode.REPEAT_ALL;
        } else {
            newPlayMode = MediaPlayMode.SHUFFLE;
        }

        setPlayMode(newPlayMode);
    }

    /**
     * Only the preference and the icons change; this class sends no message about the new mode.
     */
    private void setPlayMode(MediaPlayMode newPlayMode) {
        MySharedPreferences.setMediaPlayMode(newPlayMode);

        updateModeIcons(newPlayMode);
    }

    /**
     * Shuffle and repeat share one stored mode, so at most one button gets the main colour, and
     * NORMAL leaves both white. Each case sets both glyphs, so the repeat-one glyph from
     * REPEAT_ONE does not stay after the mode changes.
     */
    public void updateModeIcons(MediaPlayMode newPlayMode) {
        switch (newPlayMode) {
            case SHUFFLE:
                repeatModeBtn.getIcon().icon(GoogleMaterial.Icon.gmd_repeat);
                shuffleBtn.getIcon().icon(GoogleMaterial.Icon.gmd_shuffle);

                repeatModeBtn.getIcon().color(Color.WHITE);
                shuffleBtn.getIcon().color(ContextCompat.getColor(context, R.color.main_color));
                break;

            case REPEAT_ALL:
                repeatModeBtn.getIcon().icon(GoogleMaterial.Icon.gmd_repeat);
                shuffleBtn.getIcon().icon(GoogleMaterial.Icon.gmd_shuffle);

                repeatModeBtn.getIcon().color(ContextCompat.getColor(context, R.color.main_color));
                shuffleBtn.getIcon().color(Color.WHITE);
                break;

            case REPEAT_ONE:
                repeatModeBtn.getIcon().icon(GoogleMaterial.Icon.gmd_repeat_one);
                shuffleBtn.getIcon().icon(GoogleMaterial.Icon.gmd_shuffle);

                repeatModeBtn.getIcon().color(ContextCompat.getColor(context, R.color.main_color));
                shuffleBtn.getIcon().color(Color.WHITE);
                break;
            case NORMAL:
                repeatModeBtn.getIcon().icon(GoogleMaterial.Icon.gmd_repeat);
                shuffleBtn.getIcon().icon(GoogleMaterial.Icon.gmd_shuffle);

                repeatModeBtn.getIcon().color(Color.WHITE);
                shuffleBtn.getIcon().color(Color.WHITE);
                break;
        }
    }
}
