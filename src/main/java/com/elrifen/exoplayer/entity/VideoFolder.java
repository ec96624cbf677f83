/*
 * Groups video items under one folder path with a thumbnail path, and derives the folder's display
 * name from that path.
 */
package com.elrifen.exoplayer.entity;

import com.raltator.entity.VideoItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * Equality compares path only, so two folders with the same path but different thumbnails or
 * items are equal.
 */
public class VideoFolder {

    private String path;
    private String thumbnailPath;
    private List<VideoItem> items;

    public VideoFolder() {
    }

    /**
     * Only this constructor creates the items list; the no-argument one leaves path, thumbnail
     * path and items null.
     */
    public VideoFolder(String path, String thumbnailPath) {
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.items = new ArrayList<>();
    }

    public String getPath() {
        return path;
    }

    /**
     * The base name drops the directories and any extension: "/sdcard/Movies" gives "Movies",
     * "/sdcard/a.b" gives "a".
     */
    public String getName() {
        return FilenameUtils.getBaseName(path);
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoFolder) {
            VideoFolder other = (VideoFolder) obj;
            return path.equals(other.path);
        }
        return false;
    }

    /**
     * Returns the field itself, so adding to this list changes this folder's items.
     */
    public List<VideoItem> getItems() {
        return items;
    }
}
