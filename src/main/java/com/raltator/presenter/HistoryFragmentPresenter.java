/*
 * Reads every stored VideoItem newest first, lets trimHistory delete old rows, and emits at most
 * the first 200 to the view. The query, the trim and the cut all run at subscription inside defer.
 * The subscription joins the base presenter's disposables, and errors are dropped.
 */
package com.raltator.presenter;

import android.content.Context;

import com.norledor.base.utils.SharedPreferencesUtils;
import com.raltator.controller.DatabaseHelper;
import com.raltator.entity.VideoItem;
import com.raltator.entity.VideoItemDao;
import com.raltator.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.Callable;

public class HistoryFragmentPresenter extends BasePresenter<HistoryFragmentMvpView> {

    private VideoItemDao videoItemDao;

    public HistoryFragmentPresenter(Context context, HistoryFragmentMvpView view) {
        super(view);
        videoItemDao = DatabaseHelper.getInstance(context).getDaoSession().getVideoItemDao();
    }

    public void loadHistory() {
        getDisposables().add(Observable.defer(new Callable<ObservableSource<List<VideoItem>>>() {
            @Override
            public ObservableSource<List<VideoItem>> call() throws Exception {
                List<VideoItem> list = videoItemDao.queryBuilder()
                        .orderDesc(VideoItemDao.Properties.timeStamp)
                        .list();
                trimHistory(list);

                // Example: 250 rows emit the first 200 and 120 rows emit all 120; rows past 200
                // are left out even when trimHistory deletes nothing.
                return Observable.just(list.subList(0, list.size() < 200 ? list.size() : 200));
            }
        })
        .compose(RxUtils.observableSchedulers())
        .subscribeWith(new DisposableObserver<List<VideoItem>>() {
            @Override
            public void onNext(List<VideoItem> videoItems) {
                getView().showHistory(videoItems);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }));
    }

    // deletes entries beyond the first 200, at most once a day
    private void trimHistory(List<VideoItem> videos) {
        // The gate is 86,400,000 ms since the time stored under delete_history. Example: 250 rows
        // with the last trim 25 hours ago deletes indexes 249 down to 200, the 50 oldest, then
        // stores the current time; two hours later nothing is deleted.
        int size = (int) videoItemDao.count();
        long timestamp = SharedPreferencesUtils.getInstance().getLong("delete_history");
        if (size > 200 && (System.currentTimeMillis() - timestamp > 24 * 60 * 60 * 1000)) {
            for (int i = size - 1; i >= 200; i--) {
                videoItemDao.delete(videos.get(i));
            }
            SharedPreferencesUtils.getInstance().putLong("delete_history", System.currentTimeMillis());
        }
    }
}
