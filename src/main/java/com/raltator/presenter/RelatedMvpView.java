/*
 * View contract for related videos; it receives null after a failed load.
 */
package com.raltator.presenter;

import com.raltator.entity.VideoItem;

import java.util.List;

public interface RelatedMvpView extends MvpView {
    void showRelated(List<VideoItem> videos);
}
