package com.raltator.service.mp3;

public class MediaConstants {
    public enum MediaState {
        IDLE, // Media player was just created
        PREPARED,
        STARTED, // When media player just started playing
        PAUSED, // When the media player is paused
        END, // When the player finished playing data source
        ERROR,
        PREPARING,
    }

    /**
     * Read from preferences when a track ends and when skipping forward.
     */
    public enum MediaPlayMode {
        REPEAT_ALL, REPEAT_ONE, SHUFFLE, NORMAL
    }
}
