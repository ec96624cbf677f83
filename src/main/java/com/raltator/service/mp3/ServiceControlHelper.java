/*
 * Static helpers that client code uses to drive MusicPlayerService. sendTrackList starts the
 * service with an explicit intent carrying the list. The other methods send in-process broadcasts,
 * which reach the service only after its onCreate has registered the receiver; before that they
 * are dropped.
 */
package com.raltator.service.mp3;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.raltator.entity.PlayingMediaList;
import com.raltator.service.mp3.event.EventShowMediaPlayer;

import org.greenrobot.eventbus.EventBus;

public class ServiceControlHelper {
    public static void sendTrackList(Context context, PlayingMediaList trackList) {
        Intent musicServiceInt = new Intent(context, MusicPlayerService.class);
        // Key and action must match those read in onStartCommand; the list travels as a
        // Serializable extra.
        musicServiceInt.putExtra("KEY_LIST_PLAYING_TRACK_LIST", trackList);
        musicServiceInt.setAction("ACTION_SERVICE_GET_TRACKLIST");
        context.startService(musicServiceInt);
        // Posted at once, whether or not the service has started playing yet.
        showMediaPlayer();
    }

    public static void seekTo(Context context, int position) {
        Intent intent = new Intent("ACTION_MEDIA_PLAYER_SEEK_TO_POSITION");
        // Position in milliseconds; the service ignores negative values.
        intent.putExtra("KEY_SEEK_TO", position);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void pause(Context context) {
        Intent intent = new Intent("ACTION_MEDIA_PLAYER_PAUSE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void play(Context context) {
        Intent intent = new Intent("ACTION_MEDIA_PLAYER_PLAY");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void playNext(Context context) {
        Intent intent = new Intent("ACTION_MEDIA_PLAYER_NEXT");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void playPrevious(Context context) {
        Intent intent = new Intent("ACTION_MEDIA_PLAYER_BACK");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void stopService(Context context) {
        Intent intent = new Intent("ACTION_STOP_SERVICE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void showMediaPlayer() {
        EventBus.getDefault().post(new EventShowMediaPlayer(true));
    }

    public static void requestAllPlayerData(Context context) {
        // The service replies through EventBus with the current track, progress and state.
        Intent intent = new Intent("ACTION_REQUEST_ALL_PLAYER_DATA");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
