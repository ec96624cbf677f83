/*
 * Loads the stored download records newest first and hands them to the view. On the way it prunes
 * each record whose status is 3, whose local path is set and whose file no longer exists. The
 * database work is deferred until subscription, passes through the shared RxUtils transformer, and
 * the subscription joins the base presenter's disposables.
 */
package com.raltator.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.raltator.controller.DatabaseHelper;
import com.raltator.entity.DownloadItem;
import com.raltator.entity.DownloadItemDao;
import com.raltator.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadFragmentPresenter extends BasePresenter<DownloadFragmentMvpView> {

    private DownloadItemDao downloadItemDao;

    public DownloadFragmentPresenter(Context context, DownloadFragmentMvpView view) {
        super(view);
        downloadItemDao = DatabaseHelper.getInstance(context).getDaoSession().getDownloadItemDao();
    }

    public void loadDownloads() {
        // defer runs the query and the deletions at subscription time rather than when
        // loadDownloads is called.
        getDisposables().add(Observable.defer(new Callable<ObservableSource<List<DownloadItem>>>() {
            @Override
            public ObservableSource<List<DownloadItem>> call() throws Exception {
                List<DownloadItem> downloadItems = downloadItemDao.queryBuilder()
                        .orderDesc(DownloadItemDao.Properties.timeStamp)
                        .list();

                // remove finished download items whose local file no longer exists
                List<DownloadItem> deletedItems = new ArrayList<>();
                for (DownloadItem item : downloadItems) {
                    // Records with an empty or null path are never pruned, whatever their status.
                    // Example: of three records, one with status 3 and a deleted file is dropped
                    // and the view gets two.
                    if (!TextUtils.isEmpty(item.getLocalPath()) &&
                            !new File(item.getLocalPath()).exists() &&
                            item.getDownloadStatus() == 3) {
                        deletedItems.add(item);
                    }
                }

                if (!deletedItems.isEmpty()) {
                    downloadItems.removeAll(deletedItems);
                    // The stale rows leave the emitted list and are deleted from the database in
                    // one transaction, so the next load does not meet them again.
                    downloadItemDao.deleteInTx(deletedItems);
                }

                return Observable.just(downloadItems);
            }
        })
        .compose(RxUtils.observableSchedulers())
        .subscribeWith(new DisposableObserver<List<DownloadItem>>() {
            @Override
            public void onNext(List<DownloadItem> downloadItems) {
                getView().showDownloads(downloadItems);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }));
    }
}
