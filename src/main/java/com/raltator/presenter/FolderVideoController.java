/*
 * Scans the MediaStore files table on external storage for video rows, newest added first. Each
 * row becomes a VideoItem with its id, resolution, title, path, display name and formatted
 * duration. Each item goes into a VideoFolder named after the file's parent directory, and rows
 * whose folders compare equal are merged. Folders are listed in the order their newest video is
 * met, and videos within a folder keep the newest-first order.
 */
package com.raltator.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.elrifen.exoplayer.entity.VideoFolder;
import com.raltator.entity.VideoItem;
import com.raltator.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class FolderVideoController {

    private Context context;

    public FolderVideoController(Context context) {
        this.context = context;
    }

    public List<VideoFolder> loadFolders() {
        List<VideoFolder> folders = new ArrayList<>();

        Uri uri;
        Cursor cursor;
        int idIndex;
        int pathIndex;
        int durationIndex;
        uri = MediaStore.Files.getContentUri("external");

        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
        String videoSelection = "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

        // A null cursor counts as no videos and yields an empty list.
        cursor = context.getContentResolver().query(uri, null, videoSelection, null, sortOrder);
        try {

            if(null != cursor) {
                while (cursor.moveToNext()) {

                    String videoId, duration, resolution, title;

                    idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                    int resolutionIndex = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
                    int titleIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
                    pathIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    int displayNameIndex = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                    durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);

                    String path = cursor.getString(pathIndex);

                    // Rows with an empty or null data path are skipped entirely.
                    if (!TextUtils.isEmpty(path)) {

                        // Example: /storage/emulated/0/Movies/a.mp4 gives the folder name
                        // /storage/emulated/0/Movies.
                        String folderName = FilenameUtils.getFullPathNoEndSeparator(path);
                        VideoFolder folder = new VideoFolder(folderName, path);

                        // A null or non-numeric duration reads as 0.
                        duration = Utils.formatDuration(cursor.getLong(durationIndex));
                        videoId = cursor.getString(idIndex);
                        resolution = cursor.getString(resolutionIndex);
                        title = cursor.getString(titleIndex);

                        VideoItem item = new VideoItem(videoId, resolution, title, path, cursor.getString(displayNameIndex), duration);

                        folder.getItems().add(item);

                        // merge into an already collected folder if present
                        int index = folders.indexOf(folder);
                        if (index != -1) {
                            folders.get(index).getItems().addAll(folder.getItems());
                        } else {
                            folders.add(folder);
                        }
                    }
                }
            }
            closeCursor(cursor);
        } catch(Exception e) {
            closeCursor(cursor);
            e.printStackTrace();
        }
        return folders;
    }


    /**
     * Close failures are logged and swallowed so they never replace the scan's result.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            }
            catch (Exception e) {
                Log.e("tmessages", e.toString());
            }
        }
    }
}
