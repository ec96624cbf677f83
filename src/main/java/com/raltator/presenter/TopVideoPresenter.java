package com.raltator.presenter;

import android.app.Activity;

import com.norledor.base.utils.LocateUtils;
import com.raltator.entity.VideoItem;
import com.raltator.sao.YoutubeConnector;
import com.raltator.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads popular videos for the device's country, one page per call, through a single connector
 * that keeps its paging state between calls.
 */
public class TopVideoPresenter extends BasePresenter<TopVideoMvpView> {

    private YoutubeConnector connector;
    private Activity activity;

    public TopVideoPresenter(Activity activity, TopVideoMvpView view) {
        super(view);
        this.activity = activity;
        connector = new YoutubeConnector();
    }

    public void loadTopVideos() {
        getDisposables().add(Observable.defer(new Callable<ObservableSource<List<VideoItem>>>() {
            @Override
            public ObservableSource<List<VideoItem>> call() throws Exception {
                // The country code is read from the activity on every load, not once at
                // construction.
                return Observable.just(connector.fetchPopularVideos(LocateUtils.getCountryCode(activity)));
            }
        })
        .compose(RxUtils.observableSchedulers())
        .subscribeWith(new DisposableObserver<List<VideoItem>>() {
            @Override
            public void onNext(List<VideoItem> videos) {
                getView().showTopVideos(videos);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are sent as a null page, which TopVideoFragment treats as adding nothing.
                getView().showTopVideos(null);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * A load still running is dropped and a new connector starts paging over, so the old load
     * neither adds its page nor sets the next page token. TopVideoFragment's onRefresh resets its
     * endless adapter just before calling this.
     */
    public void refresh() {
        getDisposables().clear();
        connector = new YoutubeConnector();
        loadTopVideos();
    }
}
