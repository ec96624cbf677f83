/*
 * Holds one video, either from the YouTube listings, from the device's media store, or rebuilt
 * from a stored download, each with its own constructor filling a different subset of fields. It
 * implements MediaEntity, so it can sit in the music queue: several getters return the same field
 * under the names that interface and other callers use. Duration stays as display text and is
 * turned into milliseconds only on request.
 */
package com.raltator.entity;

import com.raltator.utils.TimeUtil;

/**
 * Entity mapped to table "VIDEO_ITEM".
 */
public class VideoItem implements MediaEntity {

    /** Not-null value; the YouTube id, or the MediaStore id of a local video. */
    private String id;
    private String title;
    /** For a local video, its resolution. */
    private String description;
    private String thumbnailUrl;
    private String largeThumbnail;
    private String channelName;
    /** Formatted as "m:ss" or "h:mm:ss". */
    private String duration;
    private String publishDate;
    private long viewCount;
    private long likeCount;
    private long disLikeCount;
    /** When the video was last played, for the history. */
    private long timeStamp;
    /** File path of a local video. */
    private String path;
    /** Display name of a local video. */
    private String displayName;

    /**
     * The no-argument constructor leaves every field null or 0.
     */
    public VideoItem() {
    }

    /**
     * The full constructor leaves path and displayName null.
     */
    public VideoItem(String id, String title, String description, String thumbnailUrl, String largeThumbnail,
                     String channelName, String duration, String publishDate, long viewCount, long likeCount,
                     long disLikeCount, long timeStamp) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbnailUrl = thumbnailUrl;
        this.largeThumbnail = largeThumbnail;
        this.channelName = channelName;
        this.duration = duration;
        this.publishDate = publishDate;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.disLikeCount = disLikeCount;
        this.timeStamp = timeStamp;
    }

    /**
     * A local video from the MediaStore; its path also serves as the thumbnail source.
     */
    public VideoItem(String id, String resolution, String title, String path, String displayName, String duration) {
        this.id = id;
        this.description = resolution;
        this.title = title;
        this.path = path;
        // thumbnailUrl takes the file path, so for these items getThumbnail returns a local path,
        // not a URL; channelName, publishDate, counts and timeStamp stay unset.
        this.thumbnailUrl = path;
        this.displayName = displayName;
        this.duration = duration;
    }

    /**
     * Rebuilds the video of a stored download, so it can be downloaded again.
     */
    public VideoItem(DownloadItem item) {
        // Only metadata is copied: the download's key, local path, size and status are not kept,
        // and description, counts and timeStamp keep their defaults.
        this.id = item.getId();
        this.title = item.getTitle();
        this.channelName = item.getChannelName();
        this.duration = item.getDuration();
        this.thumbnailUrl = item.getThumbnailUrl();
        this.largeThumbnail = item.getLargeThumbnailUrl();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * getThumbnail and getThumbnailUrl return the same field, as MediaEntity asks for both.
     */
    public String getThumbnail() {
        return thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLargeThumbnail() {
        return largeThumbnail;
    }

    public void setLargeThumbnail(String largeThumbnail) {
        this.largeThumbnail = largeThumbnail;
    }

    /**
     * Alias of getLargeThumbnail under the MediaEntity name.
     */
    public String getLargeThumbnailUrl() {
        return largeThumbnail;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * getChannelTitle, getArtist and getChannel all return channelName, so a video's artist is its
     * channel.
     */
    public String getChannelTitle() {
        return channelName;
    }

    public String getArtist() {
        return channelName;
    }

    public String getChannel() {
        return channelName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getDurationMillis() {
        // Multiplies the seconds from TimeUtil.parseTimeToSeconds by 1000 in int arithmetic, so a
        // result above 2147483 seconds would overflow.
        return TimeUtil.parseTimeToSeconds(duration) * 1000;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getDisLikeCount() {
        return disLikeCount;
    }

    public void setDisLikeCount(long disLikeCount) {
        this.disLikeCount = disLikeCount;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }
}
