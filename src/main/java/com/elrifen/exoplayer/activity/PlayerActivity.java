/*
 * Plays one video with ExoPlayer and drives a custom overlay of play, seek, background-play and
 * full-screen controls. onResume takes the video from the intent, either a VideoEntity extra or a
 * data Uri resolved to a file path by FileUtils, and builds the player if none exists. Pausing
 * releases the player unless background play is on, saving its position so the next build seeks
 * back to it. A main-thread Handler runs two jobs: message 1 is a progress tick that refreshes the
 * seek bar and current time, and message 2 hides the overlay.
 */
package com.elrifen.exoplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrifen.exoplayer.adapter.AutoHideTextView;
import com.elrifen.exoplayer.entity.VideoEntity;
import com.elrifen.exoplayer.exoplayer.PlayerControl;
import com.elrifen.exoplayer.helper.SystemUiHelper;
import com.elrifen.exoplayer.utils.RotationManager;
import com.elrifen.exoplayer.utils.Utils;
import com.alfredplayer.playtube.R;
import com.norledor.base.utils.SharedPreferencesUtils;
import com.norledor.base.utils.files.FileUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;

import org.apache.commons.io.FilenameUtils;

public class PlayerActivity extends Activity implements View.OnClickListener, VideoListener {
    @BindView(R.id.shutter)
    View shutterView;
    @BindView(R.id.video_frame)
    AspectRatioFrameLayout videoFrame;
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.playImg)
    IconicsImageView playPauseImg;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.currentTimeTv)
    TextView mCurrentTimeTv;
    @BindView(R.id.totalTimeTv)
    TextView mTotalTimeTv;
    @BindView(R.id.overlayLayout)
    View overlayLayout;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.video_title)
    TextView title;
    @BindView(R.id.auto_hide_tv)
    AutoHideTextView autoHideTextView;
    @BindView(R.id.backgroundPlayImg)
    IconicsImageView backgroundPlayImg;
    @BindView(R.id.fullScreenImg)
    IconicsImageView fullScreenImg;

    private SimpleExoPlayer player;

    private PlayerControl playerControl;
    private RotationManager rotationManager;
    private VideoEntity video;
    /**
     * Position in milliseconds, saved by releasePlayer and applied by the next initPlayer;
     * onNewIntent resets it to 0.
     */
    private long resumePosition;
    /**
     * Loaded from the PLAY_BACKGROUND preference in onCreate and saved back on every toggle; while
     * true, pausePlayback keeps the player alive.
     */
    private boolean backgroundPlayEnabled;
    private boolean fullScreen;
    /**
     * Lets a tap on the root view toggle the overlay.
     */
    private boolean controlsVisible;
    private SystemUiHelper systemUiHelper;

    /**
     * Uses the main looper so its callbacks can touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        if (player != null) {
                            int pos = updateProgress();
                            Message message = handler.obtainMessage(1);
                            // Schedules the next tick at the next whole second of position, e.g.
                            // at 2350 ms the delay is 650 ms, so the shown time changes on the
                            // second boundary. The chain ends once player is null.
                            handler.sendMessageDelayed(message, 1000 - (pos % 1000));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    hideControls();
                    break;
            }
            return true;
        }
    });
    /**
     * Set by pausePlayback to true when the video was not playing; onResume passes its negation to
     * initPlayer, so a playing video resumes playing and a paused one stays paused. It starts
     * false, so the first build plays at once.
     */
    private boolean playWhenReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        ButterKnife.bind(this);

        rotationManager = new RotationManager(this);

        systemUiHelper = new SystemUiHelper(this, 3, 0);
        systemUiHelper.hide();

        findViewById(R.id.playBtn).setOnClickListener(this);
        findViewById(R.id.forwardBtn).setOnClickListener(this);
        findViewById(R.id.backwardBtn).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.backgroundPlay).setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.fullScreenBtn).setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is in milliseconds, because updateProgress sets the bar's max to
                    // the duration in milliseconds.
                    player.seekTo(progress);
                    mCurrentTimeTv.setText(Utils.formatDuration(progress));
                    autoHideTextView.showText(Utils.formatDuration(playerControl.getCurrentPosition()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts the overlay's hide timer after a drag so the controls stay up while
                // seeking.
                showControls();
            }
        });

        backgroundPlayEnabled = SharedPreferencesUtils.getInstance().getBoolean("PLAY_BACKGROUND");
        // Half opacity marks background play as off.
        ViewCompat.setAlpha(backgroundPlayImg, backgroundPlayEnabled ? 1f : 0.5f);
    }

    /**
     * Releases the player so the next onResume, finding player null, builds a new one from the new
     * intent, playing the new video from its beginning.
     */
    @Override
    public void onNewIntent(Intent intent) {
        releasePlayer();
        resumePosition = 0;
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getIntent() != null) {
                Uri uri = getIntent().getData();
                if (uri == null) {
                    video = (VideoEntity) getIntent().getSerializableExtra("KEY_VIDEO");
                } else {
                    // A Uri with an empty or root path leaves video as it was.
                    if(!TextUtils.isEmpty(uri.getPath()) && !uri.getPath().equals("/")) {
                        String path = FileUtils.getPath(this, uri);
                        video = new VideoEntity();
                        video.setTitle(FilenameUtils.getBaseName(path));
                        video.setPath(path);
                    }
                }
            }
            if (player == null) {
                initPlayer(!playWhenReady);
            }
            // An exception in this block, such as an intent with no video to play, closes the
            // player screen with a message, as a playback error does.
            shutterView.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, getString(R.string.cannot_play_this_video), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 playback is paused in onPause; newer versions wait for onStop, since from
        // API 24 a paused activity can still be visible in multi-window mode.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            pausePlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            pausePlayback();
        }
    }

    private void pausePlayback() {
        // Read before any release, while playerControl still reflects the live player.
        playWhenReady = !playerControl.isPlaying();
        // With background play on, the player is kept and goes on in its current play state.
        if (!backgroundPlayEnabled) {
            releasePlayer();
        }
        // Covers the surface until the next onResume or video callback hides it again.
        shutterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // Drops pending ticks and hide requests so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // MainLocalActivity's onActivityResult acts on RESULT_OK, together with request code 100,
        // to count a view for its ads.
        setResult(RESULT_OK);
        // In full screen, back only returns to portrait; a second back leaves the screen.
        if(fullScreen) {
            rotationManager.setPortrait();
            fullScreen = false;
            fullScreenImg.getIcon().icon(GoogleMaterial.Icon.gmd_fullscreen);
        } else {
            super.onBackPressed();
        }
    }

    private void initPlayer(boolean playWhenReady) {
        // onResume calls this only when player is null, so the else branch only stops a live
        // player.
        if (player == null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
            player.addVideoListener(this);

            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    switch (playbackState) {
                        case Player.STATE_ENDED:
                            playPauseImg.getIcon().icon(GoogleMaterial.Icon.gmd_play_circle_filled);
                            showControls();
                            break;
                        case Player.STATE_READY:
                            mTotalTimeTv.setText(Utils.formatDuration(player.getDuration()));
                            // Duration and title are filled in only once the media is ready.
                            title.setText(video.getTitle());
                            if (playWhenReady) {
                                playPauseImg.getIcon().icon(GoogleMaterial.Icon.gmd_pause_circle_filled);
                            } else {
                                playPauseImg.getIcon().icon(GoogleMaterial.Icon.gmd_play_circle_filled);
                            }
                            showControls();
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Toast.makeText(PlayerActivity.this, getString(R.string.cannot_play_this_video), Toast.LENGTH_LONG).show();
                    // Any playback error closes the screen with the same message as a failed
                    // start.
                    finish();
                }
            });
            // Replaced on each build, wrapping the newly built player.
            playerControl = new PlayerControl(player);

            player.setVideoSurfaceView(surfaceView);
            // Set before prepare so playback starts as soon as the media is ready.
            player.setPlayWhenReady(playWhenReady);
            player.prepare(buildMediaSource(video.getPath()));
            // resumePosition is saved by releasePlayer, so a rebuilt player continues where the
            // old one stopped. On the first build, and for a new intent's video, it is 0.
            player.seekTo(resumePosition);
        } else {
            player.stop();
        }
    }

    private MediaSource buildMediaSource(String url) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "PlayTubeBG"));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        Uri uri = Uri.parse(url);
        return new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(uri);
    }

    private void releasePlayer() {
        if (player != null) {
            // The position is saved before release, because the player is discarded and set to
            // null right after.
            resumePosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        shutterView.setVisibility(View.GONE);
        // The ratio is display width over height, e.g. 1920x1080 with square pixels gives about
        // 1.78; a zero height falls back to 1 to avoid dividing by zero.
        videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    @Override
    public void onRenderedFirstFrame() {
        // The first drawn frame hides the shutter; it stays hidden until pausePlayback shows it
        // again.
        shutterView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                setResult(RESULT_OK);
                // Calls the superclass directly, so this button leaves the screen even in full
                // screen, unlike the back key handled by onBackPressed.
                super.onBackPressed();
                break;
            case R.id.backgroundPlay:
                // The new setting takes effect at the next pause and is saved for later sessions.
                backgroundPlayEnabled = !backgroundPlayEnabled;
                if (backgroundPlayEnabled) {
                    autoHideTextView.showText(getString(R.string.play_background) + ": ON");
                    backgroundPlayImg.setAlpha(1);
                } else {
                    autoHideTextView.showText(getString(R.string.play_background) + ": OFF");
                    backgroundPlayImg.setAlpha(0.5f);
                }
                SharedPreferencesUtils.getInstance().putBoolean("PLAY_BACKGROUND", backgroundPlayEnabled);
                break;
            case R.id.backwardBtn:
                seekBackward(10);
                break;
            case R.id.forwardBtn:
                seekForward(10);
                break;
            case R.id.fullScreenBtn:
                toggleFullScreen();
                break;
            case R.id.playBtn:
                togglePlayPause();
                break;
            case R.id.root:
                toggleControls();
                break;
        }
    }

    private void toggleFullScreen() {
        if(!fullScreen) {
            rotationManager.setLandscape();
            fullScreen = true;
        } else {
            rotationManager.setPortrait();
            fullScreen = false;
        }
        // The icon shows the next action: exit while in full screen, enter otherwise.
        fullScreenImg.getIcon().icon(fullScreen ? GoogleMaterial.Icon.gmd_fullscreen_exit : GoogleMaterial.Icon.gmd_fullscreen);
    }

    private void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void togglePlayPause() {
        // If video ended, replay
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0L);
            player.setPlayWhenReady(true);
            return;
        }

        if (playerControl.isPlaying()) {
            playerControl.pause();
            // Keeping the screen on only while playing lets the device sleep on a paused video.
            root.setKeepScreenOn(false);
        } else {
            playerControl.start();
            root.setKeepScreenOn(true);
        }
        // The icon follows the state after the toggle, showing pause while playing.
        playPauseImg.getIcon().icon(playerControl.isPlaying() ? GoogleMaterial.Icon.gmd_pause_circle_filled : GoogleMaterial.Icon.gmd_play_circle_filled);
        showControls();
    }

    private void startProgressUpdates() {
        // Removing first keeps a single tick chain; without it each call would add another
        // self-rescheduling loop.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    private int updateProgress() {
        int pos = (int) player.getCurrentPosition();
        // The max is reset on every tick, so it picks up the duration once it is known.
        mSeekBar.setMax((int) player.getDuration());
        mSeekBar.setProgress(pos);
        mCurrentTimeTv.setText(Utils.formatDuration(pos));
        return pos;
    }

    private void showControls() {
        showControlsFor(0);
    }

    private void showControlsFor(int time) {
        // 0 means: hide after 4 seconds while playing, keep shown while paused
        if (time == 0) {
            time = playerControl.isPlaying() ? 4000 : -1;
        }
        // Sending a tick refreshes progress at once and restarts the loop if it had stopped.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
        overlayLayout.setVisibility(View.VISIBLE);
        handler.removeMessages(2);
        if (time == -1) {
            // While paused, the tick just queued is removed before it runs, so no loop runs and
            // the overlay stays until toggled.
            handler.removeMessages(1);
        } else {
            // A new hide request replaces any earlier one, so each call restarts the 4 second
            // timer.
            handler.sendMessageDelayed(handler.obtainMessage(2), time);
        }
        controlsVisible = true;
    }

    private void hideControls() {
        // Ticks stop while the overlay is hidden; showControls starts them again.
        handler.removeMessages(1);
        overlayLayout.setVisibility(View.INVISIBLE);
        controlsVisible = false;
    }

    private void seekBackward(int seconds) {
        // Clamped at 0, e.g. at 7000 ms a 10 second step goes to 0 rather than -3000.
        playerControl.seekTo(Math.max(0, playerControl.getCurrentPosition() - seconds * 1000));
        // Restarts the tick chain so the seek bar shows the new position at once.
        startProgressUpdates();
        autoHideTextView.showText(Utils.formatDuration(playerControl.getCurrentPosition()));
    }

    private void seekForward(int seconds) {
        playerControl.seekTo(playerControl.getCurrentPosition() + seconds * 1000);
        startProgressUpdates();
        autoHideTextView.showText(Utils.formatDuration(playerControl.getCurrentPosition()));
    }
}
