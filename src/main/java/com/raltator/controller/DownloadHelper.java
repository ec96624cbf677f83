/*
 * UI entry points for starting downloads, plus the status broadcast that DownloadController
 * reports through. Both public start methods check storage permission first; without it they only
 * broadcast a permission request and start nothing. Otherwise downloadVideo or downloadMp3 logs an
 * analytics event, shows a toast and passes the item to DownloadController.startDownload with type
 * 0 or 1. Status updates write percent and status onto the item and send it in an in-process
 * broadcast.
 */
package com.raltator.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norledor.base.R;
import com.norledor.base.utils.PermissionUtils;
import com.raltator.activity.MainActivityPlay;
import com.raltator.entity.DownloadItem;
import com.raltator.entity.VideoItem;
import com.raltator.utils.FlurryUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadHelper {

    /**
     * The request is only broadcast. A receiver of this action has to prompt the user, and nothing
     * here starts the download again after permission is granted.
     */
    private static void sendStoragePermissionRequest(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_REQUEST_STORAGE_PERMISSION"));
    }

    public static void startDownloadFromItem(Activity activity, DownloadItem downloadItem) {
        // Rebuilds a VideoItem from a stored record so a saved download can be started again; item
        // type 0 means video and any other value means MP3.
        VideoItem item = new VideoItem(downloadItem);

        if (!PermissionUtils.hasPermissions(activity, PermissionUtils.storagePermissions)) {
            sendStoragePermissionRequest(activity);
        } else {
            if (downloadItem.getItemType() == 0) {
                downloadVideo(activity, item);
            } else {
                downloadMp3(activity, item);
            }
        }
    }

    public static void showDownloadChoice(final Context context, final VideoItem videoItem) {
        if (!PermissionUtils.hasPermissions(context, PermissionUtils.storagePermissions)) {
            sendStoragePermissionRequest(context);
        } else {
            // The order matters: position 0 is MP3 and position 1 is MP4 in the switch below.
            List<String> choices = new ArrayList<>();
            choices.add("MP3 (Audio)");
            choices.add("MP4 (Video)");
            new MaterialDialog.Builder(context)
                    .title(context.getString(com.alfredplayer.playtube.R.string.download))
                    .cancelable(true)
                    .content(videoItem.getTitle())
                    .items(choices)
                    .itemsColorRes(com.alfredplayer.playtube.R.color.main_color)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // The ad hook runs before the download starts, and only when the
                            // dialog's context is the main play activity.
                            if (context instanceof MainActivityPlay) {
                                ((MainActivityPlay) context).trackDownloadAndShowAd();
                            }
                            // Any position other than 0 or 1 starts nothing.
                            switch (position) {
                                case 0:        // Mp3
                                    downloadMp3(context, videoItem);
                                    break;

                                case 1:     //MP4
                                    downloadVideo(context, videoItem);
                                    break;
                            }
                        }
                    })
                    .negativeText(context.getString(R.string.cancel))
                    .show();
        }
    }


    private static void downloadVideo(final Context context, VideoItem item) {
        FlurryUtil.logEvent("DL Video");
        Toast.makeText(context, "Start download video " + item.getTitle(), Toast.LENGTH_SHORT).show();
        DownloadController.startDownload(item, 0);
    }

    private static void downloadMp3(final Context context, VideoItem item) {
        FlurryUtil.logEvent("DL MP3 Audio");
        Toast.makeText(context, "Start download MP3 " + item.getTitle(), Toast.LENGTH_SHORT).show();
        DownloadController.startDownload(item, 1);
    }

    /**
     * Plain status changes, such as marking an item pending, reset its progress to 0.
     */
    public static void updateDownloadStatus(Context context, DownloadItem downloadItem, int status) {
        updateDownloadState(context, downloadItem, 0, status);
    }

    /**
     * Changes the item passed in before broadcasting, so the caller's object carries the new
     * percent and status; nothing is written to the database here.
     */
    public static void updateDownloadState(Context context, DownloadItem downloadItem, int progress, int status) {
        downloadItem.setPercent(progress);
        downloadItem.setDownloadStatus(status);
        Intent intent = new Intent("ACTION_UPDATE_DOWNLOAD_STATUS");
        // The item travels as an intent extra, so DownloadItem has to be Serializable or
        // Parcelable.
        intent.putExtra("KEY_DOWNLOAD_VIDEO", downloadItem);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }




}
