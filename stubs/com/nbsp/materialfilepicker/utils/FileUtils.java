package com.nbsp.materialfilepicker.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for MaterialFilePicker's FileUtils (com.nbsp.materialfilepicker, not served by any
 * registry here): lists a folder through a filter.
 */
public class FileUtils {

    /**
     * The entries of the folder that the filter accepts, directories first, each group by name.
     * An unreadable or missing folder gives an empty list.
     */
    public static List<File> getFileListByDirPath(String path, FileFilter filter) {
        File[] files = new File(path).listFiles(filter);
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> result = new ArrayList<>(Arrays.asList(files));
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                if (f1.isDirectory() != f2.isDirectory()) {
                    return f1.isDirectory() ? -1 : 1;
                }
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
        });
        return result;
    }
}
