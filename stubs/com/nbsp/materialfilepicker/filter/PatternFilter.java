package com.nbsp.materialfilepicker.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Stand-in for MaterialFilePicker's PatternFilter (com.nbsp.materialfilepicker, not served by any
 * registry here): accepts files whose name matches the pattern, and directories unless
 * directoriesFilter says they must match too.
 */
public class PatternFilter implements FileFilter, Serializable {

    private Pattern pattern;
    private boolean directoriesFilter;

    public PatternFilter(Pattern pattern, boolean directoriesFilter) {
        this.pattern = pattern;
        this.directoriesFilter = directoriesFilter;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() && !directoriesFilter || pattern.matcher(f.getName()).matches();
    }
}
