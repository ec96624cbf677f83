/*
 * Declares fewer calls than the API's YouTubePlayer, which also has cueVideo, loadPlaylist and
 * release.
 */
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player,
 * not served by any registry here). The real player plays inside the YouTube app; the stand-in
 * given by YouTubePlayerSupportFragment plays nothing.
 */
public interface YouTubePlayer {

    void setShowFullscreenButton(boolean show);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void seekToMillis(int milliSeconds);

    void setFullscreenControlFlags(int controlFlags);

    /**
     * Loads the video and starts playing it.
     */
    void loadVideo(String videoId);

    void play();

    void setFullscreen(boolean fullscreen);

    void pause();

    int getCurrentTimeMillis();

    interface Provider {

        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface OnFullscreenListener {

        void onFullscreen(boolean fullscreen);
    }

    interface PlaybackEventListener {

        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {

        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * No constants here, unlike the API's ErrorReason, which lists reasons such as NETWORK_ERROR.
     */
    enum ErrorReason {
    }
}
