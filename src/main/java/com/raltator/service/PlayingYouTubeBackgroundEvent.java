/*
 * Immutable event carrying whether background playback is currently running.
 */
package com.raltator.service;

public class PlayingYouTubeBackgroundEvent {

    private boolean playing;

    public PlayingYouTubeBackgroundEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

}
