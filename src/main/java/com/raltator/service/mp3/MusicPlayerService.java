/*
 * Background service that plays a list of media entries with ExoPlayer. A client starts it with an
 * intent carrying the track list, handled in onStartCommand, and then controls it through
 * in-process broadcasts handled by controlReceiver. It reports the current track, progress once a
 * second and the player state through EventBus. Downloaded items are played from their local file
 * straight away, while video items are first resolved to a stream URL by a parser on an io thread
 * and played when the URL arrives on the main thread. The player is created lazily in initPlayer,
 * reused for later entries and released on stop or destroy.
 */
package com.raltator.service.mp3;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.alfredplayer.playtube.R;
import com.norledor.base.utils.ListUtils;
import com.norledor.base.utils.LogUtils;
import com.norledor.base.utils.PermissionUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.raltator.controller.parser.MP3Parser;
import com.raltator.controller.parser.Parser;
import com.raltator.entity.DownloadItem;
import com.raltator.entity.MediaEntity;
import com.raltator.entity.PlayingMediaList;
import com.raltator.entity.VideoItem;
import com.raltator.service.NotificationController;
import com.raltator.service.PlayingYouTubeBackgroundEvent;
import com.raltator.service.mp3.event.ServiceEventShowMediaStateInfo;
import com.raltator.service.mp3.event.ServiceEventShowPlayingTrack;
import com.raltator.service.mp3.event.ServiceEventShowProgress;
import com.raltator.utils.MySharedPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class MusicPlayerService extends Service {

    /**
     * Supplies the current entry and its saved playback position; replaced whenever a track list
     * arrives and set to null by the stop action.
     */
    private PlayingMediaList playingList;
    private SimpleExoPlayer player;
    private NotificationController notificationController;

    /**
     * Set only by the stop action; once true, progressTask stops rescheduling itself.
     */
    private boolean stopped;
    /**
     * Last state sent to listeners; changed by initPlayer, playCurrentEntry and the player
     * listener.
     */
    private MediaConstants.MediaState state = MediaConstants.MediaState.IDLE;

    /**
     * If the service is running there will be a service instance otherwise it will be null
     */
    private static MusicPlayerService instance;

    /**
     * instance is set in onCreate and cleared in onDestroy, so this reports whether a service
     * object is currently alive.
     */
    public static boolean isRunning() {
        return instance != null;
    }

    /**
     * Built without a looper, so it uses the looper of the thread constructing the service, the
     * main thread, and progressTask runs there.
     */
    private Handler handler = new Handler();
    /**
     * Guards against a second self-rescheduling chain, which would post progress more than once a
     * second.
     */
    private boolean progressRunning;
    /**
     * True while a stream URL is being resolved; next and back requests are ignored meanwhile.
     */
    private boolean loadingVideo;
    private Parser parser;

    /**
     * Posts progress at once, then reposts itself every 1000 ms until it is removed or the service
     * is stopped.
     */
    Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {
                broadcastProgress();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void runProgressTask() {
        progressTask.run();
    }

    private void startProgressUpdates() {
        if (!progressRunning) {
            progressRunning = true;
            runProgressTask();
        }
    }

    private void stopProgressUpdates() {
        // Removes the pending repost and resets the flag, so the next STATE_READY with
        // playWhenReady true starts a fresh chain.
        handler.removeCallbacks(progressTask);
        progressRunning = false;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerControlReceiver();
        notificationController = new NotificationController(this);

        // Installed from onCreate, which runs on the main thread, so uncaught exceptions there
        // cancel the notifications first.
        Thread.currentThread().setUncaughtExceptionHandler(new CrashHandler(this));
    }

    private void registerControlReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_MEDIA_PLAYER_SEEK_TO_POSITION");
        filter.addAction("ACTION_MEDIA_PLAYER_PLAY");
        filter.addAction("ACTION_MEDIA_PLAYER_PAUSE");
        filter.addAction("ACTION_MEDIA_PLAYER_NEXT");
        filter.addAction("ACTION_MEDIA_PLAYER_BACK");
        filter.addAction("ACTION_STOP_SERVICE");
        filter.addAction("ACTION_REQUEST_ALL_PLAYER_DATA");

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process, such
        // as those from ServiceControlHelper, reach it; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(controlReceiver, filter);
    }

    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_REQUEST_ALL_PLAYER_DATA":
                    /** Broadcast all media player data */
                    broadcastPlayingTrack();
                    broadcastProgress();
                    broadcastMediaState();
                    break;

                case "ACTION_MEDIA_PLAYER_SEEK_TO_POSITION":
                    // -1 stands for a missing extra; any negative position is ignored.
                    int seekPosition = intent.getIntExtra("KEY_SEEK_TO", -1);
                    if (seekPosition >= 0) {
                        seekTo(seekPosition);
                    }
                    break;

                case "ACTION_MEDIA_PLAYER_PLAY":
                    resumePlayback();
                    updateNotification(true);
                    break;

                case "ACTION_MEDIA_PLAYER_PAUSE":
                    pausePlayback();
                    updateNotification(false);
                    break;

                case "ACTION_MEDIA_PLAYER_NEXT":
                    // Keeps a new entry from starting while the current entry's URL is still
                    // resolving.
                    if (!loadingVideo)
                        playNext();
                    break;

                case "ACTION_MEDIA_PLAYER_BACK":
                    if (!loadingVideo)
                        playPrevious();
                    break;

                case "ACTION_STOP_SERVICE":
                    // The list is cleared first so that later updateNotification and
                    // broadcastPlayingTrack calls do nothing, and stopped is set so a pending
                    // progressTask will not repost.
                    playingList = null;
                    stopProgressUpdates();
                    releasePlayer();
                    notificationController.cancel();
                    stopped = true;
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(controlReceiver);
        notificationController.cancel();
        releasePlayer();
        instance = null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        notificationController.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        switch (intent.getAction()) {
            case "ACTION_SERVICE_GET_TRACKLIST":
                playingList = (PlayingMediaList) intent.getSerializableExtra("KEY_LIST_PLAYING_TRACK_LIST");
                // A null or empty list still replaces the field, but then no playback starts.
                if (playingList != null && playingList.getSize() > 0) {
                    playCurrentEntry();
                }
                break;
        }

        // The system will not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Resets state to IDLE and shows the notification as playing. The first call builds the player
     * and its listener; later calls stop the current media and keep playWhenReady true, so the
     * next prepare starts playback by itself.
     */
    private void initPlayer() {
        state = MediaConstants.MediaState.IDLE;
        updateNotification(true);

        if (player == null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Only READY and ENDED are handled; buffering and idle leave state unchanged.
                    switch (playbackState) {
                        case Player.STATE_READY: {
                            // READY with playWhenReady false is the paused case set by
                            // pausePlayback, so progress updates stop.
                            if (playWhenReady) {
                                startProgressUpdates();
                                state = MediaConstants.MediaState.STARTED;
                            } else {
                                stopProgressUpdates();
                                state = MediaConstants.MediaState.PAUSED;
                            }
                            broadcastMediaState();
                        }
                        break;
                        case Player.STATE_ENDED:
                            state = MediaConstants.MediaState.END;
                            onPlaybackEnded();
                            break;
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Resolves the stream URL again; for a downloaded item loadVideoSource does
                    // nothing, because the current media is not a VideoItem.
                    state = MediaConstants.MediaState.ERROR;
                    loadVideoSource();
                }
            });

            player.setPlayWhenReady(true);
        } else {
            player.stop();
            player.setPlayWhenReady(true);

        }
    }

    private MediaSource buildMediaSource(String path) {
        // The user agent is built from the app name; the factory serves both local file paths and
        // network URLs.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        Uri uri = Uri.parse(path);
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    /**
     * Stops progress, announces the track and resets the player, then either prepares the local
     * file and seeks to the saved position, or creates a parser and resolves a URL asynchronously.
     * If the file is missing or read permission is absent, the player stays stopped. Exceptions
     * are only logged.
     */
    public void playCurrentEntry() {
        try {
            stopProgressUpdates();
            broadcastPlayingTrack();

            initPlayer();
            MediaEntity currentMedia = playingList.getCurrentMedia();
            if (currentMedia instanceof DownloadItem) {
                String filePath = ((DownloadItem) currentMedia).getLocalPath();
                File file = new File(filePath);
                if (file.exists() && PermissionUtils.hasPermissions(getApplicationContext(), PermissionUtils.readStoragePermissions)) {
                    player.prepare(buildMediaSource(filePath));

                    player.seekTo(playingList.getPlaybackPosition());
                    state = MediaConstants.MediaState.PREPARING;
                }
            } else {
                if (currentMedia instanceof VideoItem) {
                    // Kept in a field so that loadVideoSource, called again from onPlayerError,
                    // reuses the same parser.
                    parser = new MP3Parser((VideoItem) currentMedia, 3);
                    loadVideoSource();
                }
            }

        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
            e.printStackTrace();
        }
    }

    private void loadVideoSource() {
        final long startTime = System.currentTimeMillis();

        // Checked again here because this method is also reached from onPlayerError.
        if (playingList.getCurrentMedia() instanceof VideoItem) {
            loadingVideo = true;
            // Runs on an io thread and is retried up to two more times on error, three attempts in
            // all; results are observed on the main thread so the player is touched there.
            parser.getStreamUrl(getApplicationContext()).subscribeOn(Schedulers.io())
                    .retry(2L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<String>() {
                        @Override
                        public void onNext(String url) {
                            playFromUrl(url);
                        }

                        public void playFromUrl(String url) {
                            startPlaybackFromUrl(url, startTime);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            LogUtils.debug("onError: FAILED");
                            // Clears the flag so next and back work again; no further attempt is
                            // made after this.
                            loadingVideo = false;
                            Toast.makeText(MusicPlayerService.this, getString(R.string.cannot_play_this_video), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void startPlaybackFromUrl(String url, long startTime) {
        // If the player was released while the URL was resolving, preparing is skipped, but
        // loadingVideo is still cleared below.
        if (player != null) {
            player.prepare(buildMediaSource(url));

            // The seek adds the resolving time plus one second to the saved position: a saved
            // 30000 ms with a 2500 ms load seeks to 33500 ms. Nothing is added when the saved
            // position is 0.
            if (playingList.getPlaybackPosition() > 0) {
                long timeToLoadVideo = System.currentTimeMillis() - startTime;
                player.seekTo(playingList.getPlaybackPosition() + timeToLoadVideo + 1000);
            }
        }

        loadingVideo = false;
        EventBus.getDefault().post(new PlayingYouTubeBackgroundEvent(true));
    }

    private void resumePlayback() {
        if (player != null)
            player.setPlayWhenReady(true);
    }

    private void pausePlayback() {
        if (player != null)
            player.setPlayWhenReady(false);
    }

    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            // Setting the field to null makes the null checks in the other methods skip the
            // released player.
            player = null;
        }
    }

    private void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    private void onPlaybackEnded() {

        // NORMAL and REPEAT_ALL both advance through playNext; whether the list wraps at its end
        // is left to PlayingMediaList.next.
        switch (MySharedPreferences.getMediaPlayMode()) {
            case NORMAL:
                playNext();
                break;
            case REPEAT_ALL:
                playNext();
                break;
            case REPEAT_ONE:
                // Restarts the media that is already prepared without loading its source again.
                player.seekTo(0L);
                player.setPlayWhenReady(true);
                state = MediaConstants.MediaState.STARTED;
                break;
            case SHUFFLE:
                // An empty list leaves playback ended.
                if (ListUtils.isNotEmpty(playingList.getMediaList())) {
                    playingList.shuffle();
                    playCurrentEntry();
                }
                break;

        }
    }

    private void playNext() {
        if (playingList != null) {
            // In shuffle mode, next shuffles the list instead of advancing; previous always steps
            // back.
            if (MySharedPreferences.getMediaPlayMode() == MediaConstants.MediaPlayMode.SHUFFLE) {
                playingList.shuffle();
            } else {
                playingList.next();
            }

            playCurrentEntry();
        }
    }

    private void playPrevious() {
        if (playingList != null) {
            playingList.previous();
            playCurrentEntry();
        }
    }

    private void broadcastPlayingTrack() {
        if (playingList != null) {
            EventBus.getDefault().post(new ServiceEventShowPlayingTrack(playingList));
        }
    }

    private void broadcastProgress() {
        if (player != null) {
            // Position in milliseconds and buffered amount as a percentage from 0 to 100.
            EventBus.getDefault().post(new ServiceEventShowProgress(player.getCurrentPosition(), player.getBufferedPercentage()));
        }
    }


    private void broadcastMediaState() {
        if (player != null) {
            // State is only sent once a player exists, so the IDLE state before the first entry is
            // never sent.
            EventBus.getDefault().post(new ServiceEventShowMediaStateInfo(state));
        }
    }

    private void updateNotification(boolean isPlaying) {
        if (playingList != null) {
            // Needs the current entry, so nothing is shown while there is no list.
            notificationController.show(isPlaying, playingList.getCurrentMedia());
        }
    }
}
