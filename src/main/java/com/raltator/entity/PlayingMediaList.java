/*
 * Holds the music queue, the current index and a start position, with navigation that wraps around
 * the list ends. Every move goes through moveTo, which also resets the position to 0. The list is
 * kept by reference, not copied.
 */
package com.raltator.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * The music queue and the track playing in it. Moving to another track clears the playback
 * position, so only the first track starts part way through.
 */
public class PlayingMediaList implements Serializable {

    private List<MediaEntity> mediaList;
    private int currentIndex;
    /** Where the current track starts, in milliseconds. */
    private int playbackPosition;

    public PlayingMediaList(List<MediaEntity> mediaList, int currentIndex) {
        this.mediaList = mediaList;
        // currentIndex is not checked here; an out-of-range value makes getCurrentMedia throw from
        // List.get.
        this.currentIndex = currentIndex;
    }

    public int getSize() {
        return mediaList.size();
    }

    public List<MediaEntity> getMediaList() {
        return mediaList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public MediaEntity getCurrentMedia() {
        return mediaList.get(currentIndex);
    }

    /** Steps forward; after the last track comes the first. */
    public void next() {
        // The list must be non-empty, as size 0 makes the modulo throw ArithmeticException. With 3
        // tracks and index 2, (2 + 1) % 3 gives 0.
        moveTo((currentIndex + 1) % mediaList.size());
    }

    public void moveToNext() {
        next();
    }

    /** Steps back; before the first track comes the last. */
    public void previous() {
        // Adding the size first keeps the dividend non-negative: with 3 tracks and index 0, (0 - 1
        // + 3) % 3 gives 2.
        moveTo((currentIndex - 1 + mediaList.size()) % mediaList.size());
    }

    public void moveToPrevious() {
        previous();
    }

    public void shuffle() {
        // This can pick the current track again. An empty list makes nextInt(0) throw
        // IllegalArgumentException.
        moveTo(new Random().nextInt(mediaList.size()));
    }

    private void moveTo(int index) {
        currentIndex = index;
        playbackPosition = 0;
    }

    public int getPlaybackPosition() {
        return playbackPosition;
    }

    public void setPlaybackPosition(int playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    /**
     * Same as setPlaybackPosition; the value holds only until the next move resets it.
     */
    public void setStartPosition(int startPosition) {
        setPlaybackPosition(startPosition);
    }
}
