/*
 * View contract that receives the history videos, newest first, for display.
 */
package com.raltator.presenter;

import com.raltator.entity.VideoItem;

import java.util.List;

public interface HistoryFragmentMvpView extends MvpView {
    void showHistory(List<VideoItem> videos);
}
