/*
 * Adapts an ExoPlayer to MediaController.MediaPlayerControl so a MediaController can drive it:
 * start and pause toggle play-when-ready, and duration, position and buffering are read from the
 * player.
 */
package com.elrifen.exoplayer.exoplayer;

import android.widget.MediaController;

import com.google.android.exoplayer2.ExoPlayer;

public class PlayerControl implements MediaController.MediaPlayerControl {
    private final ExoPlayer player;

    public PlayerControl(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public void start() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public int getDuration() {
        // The player reports a long in milliseconds; the int cast keeps only the low 32 bits, so
        // values past about 24.8 days wrap.
        return (int)player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int)player.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        player.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        // Reads the play request rather than the playback state, so this is true while the player
        // is still buffering.
        return player.getPlayWhenReady();
    }

    @Override
    public int getBufferPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Any caller that asks for the audio session id gets this exception.
        throw new UnsupportedOperationException();
    }
}
