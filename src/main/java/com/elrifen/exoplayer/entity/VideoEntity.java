/*
 * Holds a video's path and title as a Serializable bean, so ExoPlayerUtil can pass it to the
 * player screen as an Intent extra.
 */
package com.elrifen.exoplayer.entity;

import java.io.Serializable;

public class VideoEntity implements Serializable {

    private String path;

    private String title;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
