package com.nbsp.materialfilepicker.utils;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.nbsp.materialfilepicker.R;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for MaterialFilePicker's FileTypeUtils (com.nbsp.materialfilepicker, not served by any
 * registry here): tells a folder, a video and any other file apart, with an icon and a label for
 * each (stubs/res).
 */
public class FileTypeUtils {

    /**
     * Only folders and the video extensions below are told apart; the library's FileType has
     * further kinds, such as images and archives, which this stub reports as DOCUMENT.
     */
    public enum FileType {
        DIRECTORY(R.drawable.filepicker_ic_directory, R.string.filepicker_type_directory),
        DOCUMENT(R.drawable.filepicker_ic_document, R.string.filepicker_type_document),
        VIDEO(R.drawable.filepicker_ic_video, R.string.filepicker_type_video,
                "avi", "mov", "wmv", "mkv", "3gp", "f4v", "flv", "mp4", "mpeg", "webm");

        private int icon;
        private int description;
        private String[] extensions;

        FileType(int icon, int description, String... extensions) {
            this.icon = icon;
            this.description = description;
            this.extensions = extensions;
        }

        public String[] getExtensions() {
            return extensions;
        }

        @DrawableRes
        public int getIcon() {
            return icon;
        }

        @StringRes
        public int getDescription() {
            return description;
        }
    }

    public static FileType getFileType(File file) {
        if (file.isDirectory()) {
            return FileType.DIRECTORY;
        }
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        for (FileType type : FileType.values()) {
            for (String candidate : type.extensions) {
                if (candidate.equals(extension)) {
                    return type;
                }
            }
        }
        return FileType.DOCUMENT;
    }
}
