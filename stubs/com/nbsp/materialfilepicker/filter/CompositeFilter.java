package com.nbsp.materialfilepicker.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for MaterialFilePicker's CompositeFilter (com.nbsp.materialfilepicker, not served by any
 * registry here): accepts a file only when every filter in the list accepts it.
 */
public class CompositeFilter implements FileFilter, Serializable {

    private ArrayList<FileFilter> filters;

    public CompositeFilter(ArrayList<FileFilter> filters) {
        this.filters = filters;
    }

    @Override
    public boolean accept(File f) {
        for (FileFilter filter : filters) {
            if (!filter.accept(f)) {
                return false;
            }
        }
        return true;
    }
}
