/*
 * Persists app settings through the object returned by the inherited getInstance(): the last video
 * list as Gson JSON, the play mode as an enum ordinal, and the video and MP3 download folder paths
 * as strings. DownloadUtil reads the two folder paths and falls back to default folders when they
 * are empty.
 */
package com.raltator.utils;

import com.norledor.base.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltator.entity.VideoItem;
import com.raltator.service.mp3.MediaConstants;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Helper class for <code>SharePreferences</code>.
 */
public class MySharedPreferences extends SharedPreferencesUtils {
    private static final String KEY_LAST_VIDEO_LIST = "KEY_LAST_VIDEO_LIST";
    private static final String KEY_MEDIA_PLAY_MODE = "KEY_MEDIA_PLAY_MODE";
    private static final String KEY_DOWNLOAD_VIDEO_FOLDER = "KEY_DOWNLOAD_VIDEO_FOLDER";
    private static final String KEY_DOWNLOAD_MP3_FOLDER = "KEY_DOWNLOAD_MP3_FOLDER";

    protected MySharedPreferences() {
        super(null);
    }

    public static List<VideoItem> getLastVideoList() {
        final String json = getInstance().getString(KEY_LAST_VIDEO_LIST);
        // The TypeToken keeps the generic List<VideoItem> type so Gson builds VideoItem elements;
        // a null stored string makes fromJson return null.
        Type type = new TypeToken<List<VideoItem>>(){}.getType();
        return new Gson().fromJson(json, type);
    }

    public static void saveLastVideoList(List<VideoItem> videos) {
        final String json = new Gson().toJson(videos);
        getInstance().putString(KEY_LAST_VIDEO_LIST, json);
    }

    public static void setDefaultBackgroundPlay(boolean playBackground) {
        // Writes only when PLAY_BACKGROUND is absent, so this call never overwrites a value
        // already saved.
        if (!getInstance().preferences.contains("PLAY_BACKGROUND")) {
            getInstance().putBoolean("PLAY_BACKGROUND", playBackground);
        }
    }

    public static void setMediaPlayMode(MediaConstants.MediaPlayMode mode) {
        // Saved by ordinal, so reordering or inserting MediaPlayMode constants changes what stored
        // values mean.
        getInstance().putInt(KEY_MEDIA_PLAY_MODE, mode.ordinal());
    }

    public static MediaConstants.MediaPlayMode getMediaPlayMode() {
        int id = getInstance().getInt(KEY_MEDIA_PLAY_MODE);
        // The stored int indexes values() directly; a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        return MediaConstants.MediaPlayMode.values()[id];
    }

    public static void setDownloadVideoFolder(String folderPath) {
        getInstance().putString(KEY_DOWNLOAD_VIDEO_FOLDER, folderPath);
    }

    public static String getDownloadVideoFolder() {
        return getInstance().getString(KEY_DOWNLOAD_VIDEO_FOLDER);
    }

    public static void setDownloadMp3Folder(String folderPath) {
        getInstance().putString(KEY_DOWNLOAD_MP3_FOLDER, folderPath);
    }

    public static String getDownloadMp3Folder() {
        return getInstance().getString(KEY_DOWNLOAD_MP3_FOLDER);
    }
}
