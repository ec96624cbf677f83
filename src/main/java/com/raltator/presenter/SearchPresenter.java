/*
 * Drives video search for its view. search stores the query, resets the connector's paging and
 * loads results. Later calls to loadSearchResults reuse the stored query without resetting the
 * connector. loadCached and saveCache read and write a list kept through MySharedPreferences.
 * loadSuggestions fetches autocomplete strings over HTTP and keeps at most one such request alive.
 * Search and cache loads join the base presenter's disposables; the suggestion request is tracked
 * in its own field, and the cache save is not tracked at all.
 */
package com.raltator.presenter;

import android.net.Uri;

import com.norledor.base.utils.ListUtils;
import com.norledor.base.utils.LogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.raltator.entity.VideoItem;
import com.raltator.sao.YoutubeConnector;
import com.raltator.utils.MySharedPreferences;
import com.raltator.utils.RxUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.commons.text.WordUtils;

public class SearchPresenter extends BasePresenter<SearchMvpView> {

    private YoutubeConnector connector;
    /**
     * Set only by search; loadSearchResults reads it at subscription, so it is null if that method
     * runs before any search.
     */
    private String query;
    /**
     * Kept outside the composite so a new keystroke can cancel just the previous suggestion
     * request.
     */
    private Disposable suggestionDisposable;

    public SearchPresenter(SearchMvpView view) {
        super(view);
        connector = new YoutubeConnector();
    }

    public void loadCached() {
        getDisposables().add(Observable.defer(new Callable<ObservableSource<List<VideoItem>>>() {
            @Override
            public ObservableSource<List<VideoItem>> call() throws Exception {
                // Whatever MySharedPreferences returns goes straight to showCachedResults;
                // failures are dropped without a view call.
                return Observable.just(MySharedPreferences.getLastVideoList());
            }
        })
        .compose(RxUtils.observableSchedulers())
        .subscribeWith(new DisposableObserver<List<VideoItem>>() {
            @Override
            public void onNext(List<VideoItem> videoItems) {
                getView().showCachedResults(videoItems);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }));
    }

    public void search(String query) {
        this.query = query;
        connector.resetPageToken();
        loadSearchResults();
    }

    public void loadSearchResults() {
        getDisposables().add(Observable.defer(new Callable<ObservableSource<List<VideoItem>>>() {
            @Override
            public ObservableSource<List<VideoItem>> call() throws Exception {
                List<String> ids = connector.search(query);
                return Observable.just(connector.fetchVideosById(ids));
            }
        })
        .compose(RxUtils.observableSchedulers())
        .subscribeWith(new DisposableObserver<List<VideoItem>>() {
            @Override
            public void onNext(List<VideoItem> videos) {
                // A page that fails ListUtils.isNotEmpty and a failed load both end in
                // showNoResults, so the view cannot tell them apart.
                if (ListUtils.isNotEmpty(videos)) {
                    getView().showResults(videos);
                } else {
                    getView().showNoResults();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error("onError");
                getView().showNoResults();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    public void saveCache(final List<VideoItem> videos) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                // Example: 100 videos save the first 60 and 25 save all 25. The save runs on
                // Schedulers.io and is not added to the disposables, so it outlives detachView.
                MySharedPreferences.saveLastVideoList(videos.subList(0, videos.size() < 60 ? videos.size() : 60));
            }
        })
        .subscribeOn(Schedulers.io())
        .subscribe();
    }

    public void loadSuggestions(final String text) {
        // Disposing the previous request means only the latest text's suggestions reach the view,
        // even if an older response arrives later.
        if (suggestionDisposable != null && !suggestionDisposable.isDisposed()) {
            suggestionDisposable.dispose();
            suggestionDisposable = null;
        }

        suggestionDisposable = Observable.defer(new Callable<ObservableSource<List<String>>>() {
            @Override
            public ObservableSource<List<String>> call() throws Exception {
                return Observable.just(fetchSuggestions(text));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<List<String>>() {
            @Override
            public void onNext(List<String> suggestions) {
                if (getView() != null) {
                    getView().showSuggestions(suggestions);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void cancelSuggestions() {
        if (suggestionDisposable != null && !suggestionDisposable.isDisposed()) {
            suggestionDisposable.dispose();
            suggestionDisposable = null;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // The suggestion request sits outside the composite that super.detachView clears, so it is
        // disposed here as well.
        if (suggestionDisposable != null) {
            suggestionDisposable.dispose();
        }
    }

    private List<String> fetchSuggestions(String text) {
        List<String> result = new ArrayList<>();

        // The host comes from the playtube.suggest.host system property, with a built-in default;
        // appendQueryParameter encodes the typed text.
        String url = new Uri.Builder()
                .scheme("http")
                .encodedAuthority(System.getProperty("playtube.suggest.host", "suggestqueries.google.com"))
                .appendPath("complete")
                .appendPath("search")
                .appendQueryParameter("client", "youtube")
                .appendQueryParameter("ds", "yt")
                .appendQueryParameter("q", text)
                .build()
                .toString();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();

        try  {
            // This is a blocking call, which loadSuggestions runs on Schedulers.io. Any failure
            // here, from the network, a too-short body or an unexpected JSON shape, is caught
            // below and leaves result holding what was parsed so far.
            String response = client.newCall(request).execute().body().string();
            // strip the callback wrapper around the JSON payload
            response = response.substring(19, response.length() - 1);
            LogUtils.debug(response);
            JsonParser parser = new JsonParser();
            // The payload's element 1 is an array of entries, and each entry's first element is
            // the suggestion text; capitalize upper-cases the first letter of each word, so "funny
            // cats" becomes "Funny Cats".
            JsonArray array = parser.parse(response)
                    .getAsJsonArray()
                    .get(1)
                    .getAsJsonArray();
            for (int i = 0; i < array.size(); ++i) {
                result.add(WordUtils.capitalize(array.get(i).getAsJsonArray().get(0).getAsString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: 10 parsed suggestions return the first 6, and a request that fails before
        // parsing returns an empty list.
        return result.subList(0, result.size() < 6 ? result.size() : 6);
    }
}
