/*
 * Lists download records with each one's thumbnail, name, channel, duration, size, media type and
 * download state, and offers download and delete actions per item from a popup menu. A tap on a
 * row goes to the listener passed in, with the position and the item. Delete asks for confirmation
 * first. It then works on a new thread: it removes the database row, broadcasts
 * ACTION_RELOAD_DOWNLOAD_VIDEO, and removes either the finished file or the partial download,
 * depending on the item's status.
 */
package com.raltator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norledor.base.R;
import com.norledor.base.adapter.BaseRecyclerViewAdapter;
import com.norledor.base.adapter.BaseViewHolder;
import com.norledor.base.adapter.OnItemClickListener;
import com.norledor.base.utils.LogUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;
import com.raltator.controller.DatabaseHelper;
import com.raltator.controller.DownloadHelper;
import com.raltator.entity.DownloadItem;
import com.raltator.utils.GlideLoader;
import com.raltator.utils.YoutubeContentHelper;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends BaseRecyclerViewAdapter<DownloadItem> {

    private OnItemClickListener<DownloadItem> itemClickListener;

    public DownloadAdapter(Activity activity, List<DownloadItem> items, OnItemClickListener<DownloadItem> itemClickListener) {
        super(activity, items);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id the holder binds, including menuBtn.
        return com.alfredplayer.playtube.R.layout.item_download;
    }

    @Override
    public BaseViewHolder<DownloadItem> newViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * An inner class, not a static one, so each holder can use the adapter's activity, getItem and
     * confirmDelete.
     */
    public class ViewHolder extends BaseViewHolder<DownloadItem> {

        @BindView(com.alfredplayer.playtube.R.id.imageView)
        ImageView imageView;

        @BindView(com.alfredplayer.playtube.R.id.video_duration)
        TextView videoDuration;

        @BindView(com.alfredplayer.playtube.R.id.textView)
        TextView title;

        @BindView(com.alfredplayer.playtube.R.id.channelName)
        TextView channelName;

        @BindView(com.alfredplayer.playtube.R.id.percentText)
        TextView percentText;

        @BindView(com.alfredplayer.playtube.R.id.percentProgressBar)
        ProgressBar percentProgressBar;

        @BindView(com.alfredplayer.playtube.R.id.fileSize)
        TextView fileSize;

        @BindView(com.alfredplayer.playtube.R.id.itemType)
        IconicsImageView itemType;

        public ViewHolder(View itemView) {
            super(itemView);
            // Passes getAdapterPosition() and the item found through it to the listener.
            // itemClickListener must be non-null or a click throws.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
                }
            });
        }

        @Override
        protected void bindData(DownloadItem data) {
            bindItem(data);
        }

        protected void bindItem(final DownloadItem item) {
            GlideLoader.loadImage(activity, item.getLargeThumbnailUrl(), imageView);
            // A non-empty file name takes priority over the video title. A file name of clip.mp4
            // shows clip.mp4, while a null or empty file name shows getTitle().
            String fileTitle = "";
            if (!TextUtils.isEmpty(item.getFileName())) {
                fileTitle = item.getFileName();
            } else {
                fileTitle = item.getTitle();
            }

            title.setText(fileTitle);
            channelName.setText(item.getChannelName());
            videoDuration.setText(item.getDuration());
            fileSize.setText(YoutubeContentHelper.formatSize(item.getFileSize()));
            // Type 0 gets the video icon and main_color for both the icon and the size text; every
            // other value gets the music icon and green_400.
            if (item.getItemType() == 0) {
                itemType.getIcon().icon(GoogleMaterial.Icon.gmd_video_library);
                itemType.getIcon().colorRes(com.alfredplayer.playtube.R.color.main_color);
                fileSize.setTextColor(ContextCompat.getColor(activity, com.alfredplayer.playtube.R.color.main_color));
            } else {
                itemType.getIcon().icon(GoogleMaterial.Icon.gmd_library_music);
                itemType.getIcon().colorRes(com.alfredplayer.playtube.R.color.green_400);
                fileSize.setTextColor(ContextCompat.getColor(activity, com.alfredplayer.playtube.R.color.green_400));
            }

            // The status decides the progress views. 0 and 3 hide both views, 1 shows an empty bar
            // with the loading text, 2 shows the percent, and 4 and 5 hide the bar and show failed
            // in red. Any other value, such as the 6 that confirmDelete records, touches neither
            // view, so both keep whatever the holder's previous bind set.
            switch (item.getDownloadStatus()) {
                case 0:
                    percentProgressBar.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                    break;
                case 1:
                    percentProgressBar.setProgress(0);
                    percentProgressBar.setVisibility(View.VISIBLE);
                    percentText.setText(activity.getString(com.alfredplayer.playtube.R.string.loading));
                    // Black is set here and again in status 2 because a reused holder may still
                    // carry red from a failed row.
                    percentText.setTextColor(Color.BLACK);
                    percentText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // A percent of 42 sets the bar to 42 and the text to 42%.
                    percentProgressBar.setProgress(item.getPercent());
                    percentProgressBar.setVisibility(View.VISIBLE);
                    percentText.setText(item.getPercent() + "%");
                    percentText.setTextColor(Color.BLACK);
                    percentText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    percentProgressBar.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                    break;
                case 4:
                case 5:
                    percentProgressBar.setProgress(0);
                    percentProgressBar.setVisibility(View.GONE);
                    percentText.setTextColor(Color.RED);
                    percentText.setText(activity.getString(com.alfredplayer.playtube.R.string.failed));
                    percentText.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Reached through the binding class's debounced listener on menuBtn.
         */
        @OnClick(com.alfredplayer.playtube.R.id.menuBtn)
        public void onClick(View v) {
            PopupMenu popupMenu = new PopupMenu(activity, v);
            popupMenu.inflate(com.alfredplayer.playtube.R.menu.item_download_option);
            // The item is fetched once, when the menu opens, so the chosen action applies to that
            // item even if positions change before a choice is made.
            final DownloadItem downloadItem = getItem(getAdapterPosition());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Download passes the item to DownloadHelper.startDownloadFromItem, and delete
                    // asks for confirmation first. Returning false for any other id leaves the
                    // event unhandled.
                    switch (item.getItemId()) {
                        case com.alfredplayer.playtube.R.id.item_download:
                            DownloadHelper.startDownloadFromItem(activity, downloadItem);
                            return true;
                        case com.alfredplayer.playtube.R.id.item_delete:
                            confirmDelete(activity, downloadItem);
                            return true;
                    }
                    return false;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Cancelling or choosing No does nothing. Only Yes starts the deletion, on a new thread, so
     * the database and file work stays off the thread that shows the dialog. The dialog title and
     * the Yes and No labels come from the base library's R class, and the message comes from the
     * app's R class.
     */
    public void confirmDelete(Context context, final DownloadItem item) {
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.delete))
                .cancelable(true)
                .content(context.getString(com.alfredplayer.playtube.R.string.delete_video_confirm_message) + "\n"
                        + item.getTitle())
                .positiveText(context.getString(R.string.yes))
                .negativeText(context.getString(R.string.no))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The row is removed and the reload broadcast sent before any file
                                // work, so a receiver that reloads the list may run while files
                                // are still being deleted.
                                DatabaseHelper.getInstance(context)
                                        .getDaoSession().getDownloadItemDao().delete(item);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_RELOAD_DOWNLOAD_VIDEO"));
                                // Status 3 means the file at getLocalPath is removed and
                                // rescanned. Any other status passes the task id to
                                // FileDownloader, deletes the temp path FileDownloadUtils.getTempPath
                                // derives from the local path, and records status 6.
                                if (item.getDownloadStatus() == 3) {
                                    // Nothing is deleted or scanned when the file is already gone.
                                    File downlodedFile = new File(item.getLocalPath());
                                    if (downlodedFile.exists()) {
                                        downlodedFile.delete();
                                        LogUtils.error("delete video in sdcard: " + item.getTitle());
                                        // Scanning the now-missing path lets the callback delete
                                        // the media store entry the scanner reports; any exception
                                        // there is only printed.
                                        MediaScannerConnection.scanFile(context, new String[]{item.getLocalPath()}, null,
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        try {
                                                            Log.i("ExternalStorage", "Scanned " + path + ":");
                                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                                            context.getContentResolver().delete(uri, null, null);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    }
                                } else {
                                    // The task is paused before its temp file is deleted, and the
                                    // file at getLocalPath itself is left in place in this branch.
                                    FileDownloader.getImpl().pause(item.getDownloadTaskId());
                                    String filePath = FileDownloadUtils.getTempPath(item.getLocalPath());
                                    File file = new File(filePath);
                                    file.delete();
                                    DownloadHelper.updateDownloadStatus(context, item, 6);
                                }
                            }
                        }).start();
                    }
                }).show();
    }
}
