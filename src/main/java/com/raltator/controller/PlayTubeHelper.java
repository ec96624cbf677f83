/*
 * Database actions for watch history and playlists, each ending with an in-process broadcast so
 * the lists on screen reload. recordHistory stamps a video with the current time and upserts it on
 * a background thread. The add-to-playlist dialog lists the stored playlists plus a final "New
 * Playlist" entry. Picking an existing playlist links the video unless it is already linked. The
 * final entry opens a name dialog, which creates the playlist and its first link on a background
 * thread.
 */
package com.raltator.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norledor.base.R;
import com.norledor.base.utils.ListUtils;
import com.raltator.entity.Playlist;
import com.raltator.entity.PlaylistDao;
import com.raltator.entity.VideoItem;
import com.raltator.entity.VideoItemDao;
import com.raltator.entity.VideoPlaylist;
import com.raltator.entity.VideoPlaylistDao;

import java.util.ArrayList;
import java.util.List;

public class PlayTubeHelper {
    public static void recordHistory(final Context context, final VideoItem videoItem) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoItemDao videoItemDao = DatabaseHelper.getInstance(context).getDaoSession().getVideoItemDao();
                videoItem.setTimeStamp(System.currentTimeMillis());
                // A row already stored under the same key is replaced, so watching a video again
                // refreshes its timestamp.
                videoItemDao.insertOrReplace(videoItem);
                // Sent after the write, so receivers reload data that already includes this entry.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_RELOAD_HISTORY"));
            }
        }).start();
    }

    public static void showAddToPlaylistDialog(final Activity activity, final VideoItem videoItem) {
        List<Playlist> choicesOriginal = DatabaseHelper.getInstance(activity).getDaoSession().getPlaylistDao().loadAll();
        // When ListUtils reports the loaded list as empty, a new ArrayList is used so the
        // placeholder below can still be added.
        List<Playlist> choices = ListUtils.isEmpty(choicesOriginal) ? new ArrayList<Playlist>() : choicesOriginal;
        // The placeholder is recognised by its position as the last entry. For example, with two
        // saved playlists it sits at index 2.
        choices.add(new Playlist(-1L, "New Playlist"));
        final VideoPlaylistDao videoPlaylistDao = DatabaseHelper.getInstance(activity).getDaoSession().getVideoPlaylistDao();
        final List<Playlist> finalChoices = choices;
        new MaterialDialog.Builder(activity)
                .title(com.alfredplayer.playtube.R.string.add_to)
                .items(choices)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // the last entry creates a new playlist
                        if (which == finalChoices.size() - 1) {
                            dialog.dismiss();
                            showNewPlaylistDialog(activity, videoItem);
                        } else if (which == -1) {
                            return false;
                        } else {
                            Playlist playlist = finalChoices.get(which);
                            VideoPlaylist videoPlaylist = new VideoPlaylist();
                            videoPlaylist.setPlaylistId(playlist.getId());
                            videoPlaylist.setVideoId(videoItem.getId());
                            // Counts rows that already link this playlist and video. A duplicate
                            // is skipped silently, with no toast.
                            long count = videoPlaylistDao.queryBuilder().where(VideoPlaylistDao.Properties.playlistId.eq(videoPlaylist.getPlaylistId()),
                                    VideoPlaylistDao.Properties.videoId.eq(videoItem.getId())).count();
                            if (count == 0) {
                                videoPlaylistDao.insert(videoPlaylist);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_RELOAD_PLAYLIST"));
                                Toast.makeText(activity, "Add to playlist successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Returning true accepts the selection in the dialog.
                        return true;
                    }
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }

    private static void showNewPlaylistDialog(final Activity activity, final VideoItem videoItem) {
        new MaterialDialog.Builder(activity)
                .title(com.alfredplayer.playtube.R.string.new_playlist)
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input(com.alfredplayer.playtube.R.string.add_new_playlist_hint, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String playListName = input.toString().trim();
                        if (!TextUtils.isEmpty(playListName)) {
                            createPlaylist(activity, playListName, videoItem);
                            // The toast appears at once, while the insert runs later on its own
                            // thread.
                            Toast.makeText(activity, "Add to playlist successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .build().show();
    }

    private static void createPlaylist(final Activity activity, final String playListName, final VideoItem videoItem) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlaylistDao playlistDao = DatabaseHelper.getInstance(activity).getDaoSession().getPlaylistDao();
                VideoPlaylistDao videoPlaylistDao = DatabaseHelper.getInstance(activity).getDaoSession().getVideoPlaylistDao();
                Playlist newPlaylist = new Playlist();
                newPlaylist.setName(playListName);
                // insert returns the new row id, which is then used to link the video to this
                // playlist.
                long id = playlistDao.insert(newPlaylist);
                VideoPlaylist videoPlaylist = new VideoPlaylist();
                videoPlaylist.setVideoId(videoItem.getId());
                videoPlaylist.setPlaylistId(id);
                videoPlaylistDao.insert(videoPlaylist);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_RELOAD_PLAYLIST"));
            }
        }).start();
    }
}
