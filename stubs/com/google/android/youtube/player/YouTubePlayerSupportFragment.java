/*
 * The player's callbacks run on the main thread, either inside the call or from a Handler delay on
 * the main looper, so a video's end comes only as the main looper's clock moves, unlike the API,
 * whose events come from the YouTube app.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment
 * (com.google.android.youtube.player, not served by any registry here). It is a stand-in that
 * plays nothing: the real player plays inside the YouTube app. Here initialisation always succeeds
 * once the fragment starts, the view is a black surface, and the player keeps the video it is
 * given, "plays" it on the clock for DURATION_MILLIS, pauses and plays on, seeks, reports its
 * current time and fires the listener callbacks as a player would (loading, loaded, started,
 * playing, paused, seek, ended).
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener onInitializedListener;
    private StandInPlayer player;

    public YouTubePlayerSupportFragment() {
    }

    /**
     * The listener hears onInitializationSuccess, with wasRestored false, when the fragment starts.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored here, whereas the API checks it with the YouTube service
        // and may call onInitializationFailure.
        onInitializedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View surface = new View(inflater.getContext());
        surface.setBackgroundColor(Color.BLACK);
        return surface;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (player == null && onInitializedListener != null) {
            player = new StandInPlayer();
            onInitializedListener.onInitializationSuccess(this, player, false);
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    private static final class StandInPlayer implements YouTubePlayer {

        /**
         * Every video lasts this long here.
         */
        private static final int DURATION_MILLIS = 30000;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable endOfVideo = new Runnable() {
            @Override
            public void run() {
                onEnded();
            }
        };

        private OnFullscreenListener onFullscreenListener;
        private PlaybackEventListener playbackEventListener;
        private PlayerStateChangeListener playerStateChangeListener;
        /**
         * showFullscreenButton and fullscreenControlFlags are only stored and never read here,
         * whereas the API's player changes its controls by them.
         */
        private boolean showFullscreenButton = true;
        private int fullscreenControlFlags;
        private boolean fullscreen;

        private String videoId;
        private int positionMillis;
        /**
         * Uptime at which playback last (re)started from positionMillis; -1 while not playing.
         */
        private long playingSince = -1;

        @Override
        public void setShowFullscreenButton(boolean show) {
            showFullscreenButton = show;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            onFullscreenListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackEventListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            playerStateChangeListener = listener;
        }

        @Override
        public void setFullscreenControlFlags(int controlFlags) {
            fullscreenControlFlags = controlFlags;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                if (onFullscreenListener != null) {
                    onFullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public void loadVideo(String videoId) {
            handler.removeCallbacks(endOfVideo);
            this.videoId = videoId;
            positionMillis = 0;
            playingSince = -1;
            // All three callbacks fire at once inside this call, whereas the API reports them
            // later as the YouTube app loads the video.
            if (playerStateChangeListener != null) {
                playerStateChangeListener.onLoading();
                playerStateChangeListener.onLoaded(videoId);
                playerStateChangeListener.onVideoStarted();
            }
            startPlaying();
        }

        /**
         * Plays on from where the video was paused; an ended video plays again from the start.
         */
        @Override
        public void play() {
            if (videoId != null && playingSince < 0) {
                if (positionMillis == DURATION_MILLIS) {
                    positionMillis = 0;
                }
                startPlaying();
            }
        }

        @Override
        public void pause() {
            if (playingSince >= 0) {
                positionMillis = getCurrentTimeMillis();
                playingSince = -1;
                handler.removeCallbacks(endOfVideo);
                if (playbackEventListener != null) {
                    playbackEventListener.onPaused();
                }
            }
        }

        /**
         * A playing video goes on playing from the new position, and an ended one starts playing
         * again; a paused one stays paused.
         */
        @Override
        public void seekToMillis(int milliSeconds) {
            if (videoId == null) {
                return;
            }
            boolean resume = playingSince >= 0 || positionMillis == DURATION_MILLIS;
            handler.removeCallbacks(endOfVideo);
            playingSince = -1;
            positionMillis = Math.max(0, Math.min(milliSeconds, DURATION_MILLIS));
            if (playbackEventListener != null) {
                playbackEventListener.onSeekTo(positionMillis);
            }
            if (resume && positionMillis < DURATION_MILLIS) {
                startPlaying();
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            if (playingSince < 0) {
                return positionMillis;
            }
            long played = SystemClock.uptimeMillis() - playingSince;
            return (int) Math.min(positionMillis + played, DURATION_MILLIS);
        }

        private void startPlaying() {
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(endOfVideo, DURATION_MILLIS - positionMillis);
            if (playbackEventListener != null) {
                playbackEventListener.onPlaying();
            }
        }

        private void onEnded() {
            positionMillis = DURATION_MILLIS;
            playingSince = -1;
            if (playerStateChangeListener != null) {
                playerStateChangeListener.onVideoEnded();
            }
        }

        private void release() {
            handler.removeCallbacks(endOfVideo);
            playingSince = -1;
        }
    }
}
