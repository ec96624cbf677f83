/*
 * Resolves the video and MP3 download folders: a saved path is used as is; otherwise a folder
 * under external storage is created and its absolute path returned.
 */
package com.raltator.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class DownloadUtil {

    private static String getDefaultVideoFolder() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/Videos");
        try {
            // The result of mkdirs is not checked, so the path is returned whether the folder was
            // created, already existed or could not be made; an empty string comes back only when
            // an exception is thrown.
            dir.mkdirs();
            return dir.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVideoFolder() {
        String folderPath = MySharedPreferences.getDownloadVideoFolder();
        // TextUtils.isEmpty covers both null and "", so a cleared preference falls back to the
        // default folder.
        if (TextUtils.isEmpty(folderPath)) {
            folderPath = getDefaultVideoFolder();
        }
        return folderPath;
    }

    private static String getDefaultMp3Folder() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/MP3 Downloads");
        try {
            dir.mkdirs();
            return dir.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMp3Folder() {
        String folderPath = MySharedPreferences.getDownloadMp3Folder();
        if (TextUtils.isEmpty(folderPath)) {
            folderPath = getDefaultMp3Folder();
        }
        return folderPath;
    }
}
