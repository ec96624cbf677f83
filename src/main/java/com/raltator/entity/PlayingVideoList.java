/*
 * Pairs a list of videos with the index to start from, with no navigation or position. The list is
 * kept by reference.
 */
package com.raltator.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The videos queued in the player and the one to play.
 */
public class PlayingVideoList implements Serializable {

    private List<VideoItem> videoList;
    private int currentIndex;

    public PlayingVideoList(List<VideoItem> videoList, int currentIndex) {
        this.videoList = videoList;
        // The index is not checked; getCurrentVideo throws from List.get if it is out of range.
        this.currentIndex = currentIndex;
    }

    public List<VideoItem> getVideoList() {
        return videoList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public VideoItem getCurrentVideo() {
        return videoList.get(currentIndex);
    }
}
