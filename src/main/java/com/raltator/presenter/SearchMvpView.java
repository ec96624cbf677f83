/*
 * View contract for search: result pages, an empty state, suggestion strings and the cached result
 * list.
 */
package com.raltator.presenter;

import com.raltator.entity.VideoItem;

import java.util.List;

public interface SearchMvpView extends MvpView {
    void showResults(List<VideoItem> videos);
    void showNoResults();
    void showSuggestions(List<String> suggestions);
    void showCachedResults(List<VideoItem> videos);
}
