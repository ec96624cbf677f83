package com.raltator.entity;

/**
 * entity mapped to table "VIDEO_PLAYLIST".
 */
public class VideoPlaylist {

    /**
     * Null until the row is inserted; the DAO then writes the generated row id back here.
     */
    private Long id;
    /** Not-null value. */
    private String videoId;
    /**
     * Primitive, so it defaults to 0 and is never stored as NULL.
     */
    private long playlistId;

    public VideoPlaylist() {
    }

    public VideoPlaylist(Long id, String videoId, long playlistId) {
        this.id = id;
        this.videoId = videoId;
        this.playlistId = playlistId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getVideoId() {
        return videoId;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

}
