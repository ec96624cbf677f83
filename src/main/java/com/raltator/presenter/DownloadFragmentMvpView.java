/*
 * View contract that receives the loaded download records for display.
 */
package com.raltator.presenter;

import com.raltator.entity.DownloadItem;

import java.util.List;

public interface DownloadFragmentMvpView extends MvpView {
    void showDownloads(List<DownloadItem> downloads);
}
