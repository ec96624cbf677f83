/*
 * Sends playback commands as in-process broadcasts, so callers need no reference to whatever
 * component receives these actions.
 */
package com.raltator.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.raltator.activity.MainActivityPlay;
import com.raltator.entity.PlayingVideoList;

public class VideoControllingHelper {

    public static void sendPlayPlaylist(Context context, PlayingVideoList playingVideoList) {
        Intent intent = new Intent("ACTION_CONTROLLER_PLAY_PLAYLIST");
        // The list travels as an intent extra, so PlayingVideoList has to be Serializable or
        // Parcelable.
        intent.putExtra("KEY_PLAYING_VIDEO_LIST", playingVideoList);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendPlayBackground(Context context) {
        Intent intent = new Intent("ACTION_SERVICE_PLAY_BACKGROUND");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void playNextVideo(Context context) {
        Intent intent = new Intent("ACTION_CONTROLLER_NEXT_VIDEO");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The ad check runs after the command has been sent, and only when the caller is the main
        // play activity; other contexts just send the command.
        if(context instanceof MainActivityPlay) {
            ((MainActivityPlay)context).maybeShowAd();
        }
    }

    public static void playPreviousVideo(Context context) {
        Intent intent = new Intent("ACTION_CONTROLLER_PREVIOUS_VIDEO");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if(context instanceof MainActivityPlay) {
            ((MainActivityPlay)context).maybeShowAd();
        }

    }

    /**
     * Unlike next and previous, shuffling never triggers the ad check.
     */
    public static void shuffleVideo(Context context) {
        Intent intent = new Intent("ACTION_CONTROLLER_SHUFFLE_VIDEO");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
