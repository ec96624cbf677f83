/*
 * View contract that receives each page of popular videos, or null after a failed load.
 */
package com.raltator.presenter;

import com.raltator.entity.VideoItem;

import java.util.List;

public interface TopVideoMvpView extends MvpView {
    void showTopVideos(List<VideoItem> videos);
}
