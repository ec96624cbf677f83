package com.raltator.entity;

import com.raltator.utils.TimeUtil;

/**
 * Entity mapped to table "DOWNLOAD_ITEM". One row per video and item type (0 = video, 1 = audio).
 */
public class DownloadItem implements MediaEntity {

    /** Not-null value; the video id and item type, so each pair has one row. */
    private String idPrimaryKey;
    private String id;
    private String title;
    private String channelName;
    private String duration;
    private String thumbnailUrl;
    private String largeThumbnailUrl;
    private String fileName;
    private String localPath;
    private long fileSize;
    private int itemType;
    /** 0 idle, 1 pending, 2 downloading, 3 completed, 4 error, 5 failed, 6 deleted. */
    private int downloadStatus;
    private int percent;
    private int downloadTaskId;
    private long timeStamp;

    DownloadItem() {
    }

    public DownloadItem(VideoItem item, int type) {
        this.idPrimaryKey = item.getId() + "_" + type;
        this.id = item.getId();
        this.title = item.getTitle();
        this.channelName = item.getChannelName();
        this.duration = item.getDuration();
        this.thumbnailUrl = item.getThumbnailUrl();
        this.largeThumbnailUrl = item.getLargeThumbnail();
        this.itemType = type;
    }

    public String getIdPrimaryKey() {
        return idPrimaryKey;
    }

    public void setIdPrimaryKey(String idPrimaryKey) {
        this.idPrimaryKey = idPrimaryKey;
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

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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
        return TimeUtil.parseTimeToSeconds(duration) * 1000;
    }

    public String getThumbnail() {
        return thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLargeThumbnailUrl() {
        return largeThumbnailUrl;
    }

    public void setLargeThumbnailUrl(String largeThumbnailUrl) {
        this.largeThumbnailUrl = largeThumbnailUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getDownloadTaskId() {
        return downloadTaskId;
    }

    public void setDownloadTaskId(int downloadTaskId) {
        this.downloadTaskId = downloadTaskId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
