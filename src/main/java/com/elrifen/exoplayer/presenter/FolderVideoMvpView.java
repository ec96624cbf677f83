/*
 * View contract through which the folder presenter hands over the loaded video folders, or null
 * when loading fails.
 */
package com.elrifen.exoplayer.presenter;

import com.elrifen.exoplayer.entity.VideoFolder;
import com.raltator.presenter.MvpView;

import java.util.List;

public interface FolderVideoMvpView extends MvpView {
    void showFolders(List<VideoFolder> folderVideoList);
}
