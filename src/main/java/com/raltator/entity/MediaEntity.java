/*
 * Common view of a playable track, so one queue can hold several kinds; Serializable lets whole
 * queues be serialized.
 */
package com.raltator.entity;

import java.io.Serializable;

/**
 * A track the music service can play: a downloaded file or the audio of a YouTube video.
 */
public interface MediaEntity extends Serializable {

    String getTitle();

    String getArtist();

    String getChannel();

    String getThumbnail();

    String getThumbnailUrl();

    String getLargeThumbnailUrl();

    /** Track length in milliseconds. */
    int getDurationMillis();
}
