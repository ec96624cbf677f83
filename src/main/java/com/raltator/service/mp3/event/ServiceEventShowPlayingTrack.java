/*
 * Stores the PlayingMediaList reference passed to the constructor and returns that same reference
 * from getPlayingList, so the receiver sees the sender's list object.
 */
package com.raltator.service.mp3.event;

import com.raltator.entity.PlayingMediaList;

public class ServiceEventShowPlayingTrack {
    private PlayingMediaList playingList;

    public ServiceEventShowPlayingTrack(PlayingMediaList playingList) {
        this.playingList = playingList;
    }

    public PlayingMediaList getPlayingList() {
        return playingList;
    }
}
