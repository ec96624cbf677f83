package com.raltator.entity;

/**
 * Reply of the video info server: the url of the mp4 stream.
 */
public class VideoInfoResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
