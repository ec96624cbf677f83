/*
 * Loads videos related to the VideoItem given at construction. It asks the connector for related
 * ids, then fetches full items for those ids and passes the list to the view. A failure sends null
 * instead, so the view must handle a null list. refresh calls resetPageToken on the connector
 * before loading again.
 */
package com.raltator.presenter;

import com.raltator.entity.VideoItem;
import com.raltator.sao.YoutubeConnector;
import com.raltator.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.Callable;

public class RelatedFragmentPresenter extends BasePresenter<RelatedMvpView> {

    private VideoItem video;
    private YoutubeConnector connector;

    public RelatedFragmentPresenter(RelatedMvpView view, VideoItem video) {
        super(view);
        this.video = video;
        connector = new YoutubeConnector();
    }

    public void loadRelated() {
        getDisposables().add(Observable.defer(new Callable<ObservableSource<List<VideoItem>>>() {
            @Override
            public ObservableSource<List<VideoItem>> call() throws Exception {
                // Both network calls run at subscription inside defer, in order, because the
                // second needs the ids from the first.
                List<String> ids = connector.searchRelated(video.getId());
                return Observable.just(connector.fetchVideosById(ids));
            }
        })
        .compose(RxUtils.observableSchedulers())
        .subscribeWith(new DisposableObserver<List<VideoItem>>() {
            @Override
            public void onNext(List<VideoItem> videoItems) {
                getView().showRelated(videoItems);
            }

            @Override
            public void onError(Throwable e) {
                // null marks a failure for showRelated; the stack trace is only printed.
                getView().showRelated(null);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    public void refresh() {
        connector.resetPageToken();
        loadRelated();
    }
}
