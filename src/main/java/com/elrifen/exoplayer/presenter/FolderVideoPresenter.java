/*
 * Loads the list of video folders for a view that shows them, and deletes folders from storage.
 * loadVideoFolders wraps the controller's loadFolders call in a deferred Observable, runs it under
 * the schedulers that RxUtils.observableSchedulers supplies, and passes the list to the view's
 * showFolders, or null if loading throws. The subscription goes into the base presenter's
 * disposables. deleteFolder works on a plain new thread, removes the folder tree children first,
 * asks Utils.scanFile to rescan each removed path, and reports nothing back to the view.
 */
package com.elrifen.exoplayer.presenter;

import android.content.Context;

import com.elrifen.exoplayer.entity.VideoFolder;
import com.raltator.presenter.BasePresenter;
import com.raltator.presenter.FolderVideoController;
import com.raltator.utils.RxUtils;
import com.raltator.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public class FolderVideoPresenter extends BasePresenter<FolderVideoMvpView> {

    private FolderVideoController controller;
    private Context context;

    public FolderVideoPresenter(Context context, FolderVideoMvpView view) {
        super(view);
        this.context = context;
        controller = new FolderVideoController(context);
    }

    public void loadVideoFolders() {
        // defer postpones loadFolders until subscription, so the call happens under the schedulers
        // that compose applies, not while the chain is being built.
        getDisposables().add(Observable.defer(new Callable<ObservableSource<List<VideoFolder>>>() {
            @Override
            public ObservableSource<List<VideoFolder>> call() throws Exception {
                return Observable.just(controller.loadFolders());
            }
        })
                .compose(RxUtils.observableSchedulers())
                .subscribeWith(new DisposableObserver<List<VideoFolder>>() {
                    @Override
                    public void onNext(List<VideoFolder> value) {
                        deliverFolders(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed load reaches the view as null, so showFolders has to accept
                        // null as well as a list.
                        getView().showFolders(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Returns at once; the delete runs on its own thread, and any exception is printed and
     * swallowed, so the caller never learns whether it succeeded.
     */
    public void deleteFolder(final VideoFolder folder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteRecursively(new File(folder.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Deletes children before the directory itself, because File.delete removes only an empty
     * directory. Only paths that were actually deleted go to Utils.scanFile; a child that fails to
     * delete leaves its parent non-empty, so the parent's delete fails too.
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] files = file.list();
            // A folder that cannot be listed gives null and is skipped, not the whole delete.
            for (int i = 0; files != null && i < files.length; i++)
                deleteRecursively(new File(file, files[i]));
        }
        if (file.delete()) {
            Utils.scanFile(context, file.getAbsolutePath());
        }
    }

    private void deliverFolders(final List<VideoFolder> videoFolderList) {
        getView().showFolders(videoFolderList);
    }
}
