/*
 * Chooses the API key used for requests. loadKey rebuilds the built-in key pool, then either asks
 * a server for a fresh key or reuses the stored one, and tells the listener once currentKey is
 * set. A server fetch runs through RxUtils.completableSchedulers. On success it stores both the
 * key and the fetch time in SharedPreferences, so a later loadKey within a day skips the network.
 * When the fetch yields no key, the stored key is used, or else a random pool entry; getKey reads
 * currentKey, so callers wait for onKeyLoaded first.
 */
package com.raltator.sao;

import android.text.TextUtils;

import com.norledor.base.helper.HttpHelper;
import com.norledor.base.utils.LogUtils;
import com.norledor.base.utils.SharedPreferencesUtils;
import com.norledor.base.utils.encode.DecodeHelper;
import com.google.gson.Gson;
import com.raltator.entity.APIKeyEntity;
import com.raltator.utils.RxUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public class APIKeyController {

    /**
     * Callback fired after currentKey has been set, either synchronously inside loadKey or later
     * from the Rx completion.
     */
    public interface LoadAPIKeyListener {
        void onKeyLoaded();
    }

    private static APIKeyController instance;
    private List<APIKeyEntity> apiKeys;
    private APIKeyEntity currentKey;

    /**
     * Holds the listener of the latest loadKey call; the async fetch reads this field when it
     * completes, so a second loadKey before then redirects the callback.
     */
    private APIKeyController.LoadAPIKeyListener listener;

    public void loadKey(APIKeyController.LoadAPIKeyListener listener) {
        this.listener = listener;
        fillDefaultKeys();

        // Defaults to 0 when no fetch has ever succeeded, which makes the elapsed time exceed a
        // day and forces a fetch on first run.
        long timeStamp = SharedPreferencesUtils.getInstance().getLongWithDefault("time_stamp", 0L);

        // refresh the key from the server at most once a day
        if (System.currentTimeMillis() - timeStamp > 86400000L) {
            fetchKeyFromServer();
        } else {
            // Example: a successful fetch 10 hours ago gives 36,000,000 ms, under 86,400,000, so
            // this branch reuses the stored key without any network call.
            currentKey = getStoredOrDefaultKey();
            if (this.listener != null) {
                this.listener.onKeyLoaded();
            }
        }
    }

    /**
     * Lazily creates the shared instance on first call; every caller shares the same currentKey
     * and pool.
     */
    public static APIKeyController getInstance() {
        if (instance == null) {
            instance = new APIKeyController();
        }
        return instance;
    }

    /**
     * Replaces the pool with a new list on each loadKey, so pickRandomKey always chooses among
     * these eight entries.
     */
    private void fillDefaultKeys() {
        apiKeys = new ArrayList<>();
        apiKeys.add(new APIKeyEntity(""));
        apiKeys.add(new APIKeyEntity(""));
        apiKeys.add(new APIKeyEntity(""));
        apiKeys.add(new APIKeyEntity(""));

        apiKeys.add(new APIKeyEntity(""));
        apiKeys.add(new APIKeyEntity(""));
        apiKeys.add(new APIKeyEntity(""));
        apiKeys.add(new APIKeyEntity(""));
    }

    private void fetchKeyFromServer() {

        // defer runs the callable at subscription time, on the thread picked by the scheduler
        // transformer, not when fetchKeyFromServer is called.
        Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() throws Exception {
                try {
                    String url = DecodeHelper.decryptString("");
                    LogUtils.error("url: " + url);
                    String res = HttpHelper.fetchBody(url);
                    // If this line is not reached because of an exception, currentKey keeps
                    // whatever value it had before, and the branch below acts on that value.
                    currentKey = new Gson().fromJson(res, APIKeyEntity.class);
                    LogUtils.error("API KEY loaded from server");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (currentKey == null) {
                    currentKey = getStoredOrDefaultKey();

                } else {
                    // The timestamp is written only here, so a failed fetch leaves the old time
                    // and the next loadKey tries the server again.
                    SharedPreferencesUtils.getInstance().putLong("time_stamp", System.currentTimeMillis());
                    SharedPreferencesUtils.getInstance().putString("KEY_APP_API_KEY", currentKey.getApiKey());
                }
                // Completing normally even after a failure means onComplete, not onError, fires,
                // so the listener is still notified.
                return Completable.complete();
            }
        }).compose(RxUtils.completableSchedulers())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onKeyLoaded();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });

    }

    /**
     * Prefers the key saved by the last successful fetch; only when none is stored does it fall
     * back to the built-in pool.
     */
    private APIKeyEntity getStoredOrDefaultKey() {
        String key = SharedPreferencesUtils.getInstance().getString("KEY_APP_API_KEY");
        if (!TextUtils.isEmpty(key)) {
            return new APIKeyEntity(key);
        }

        return pickRandomKey();
    }

    private APIKeyEntity pickRandomKey() {
        // With eight entries nextInt gives an index from 0 to 7; loadKey fills the pool before any
        // path reaches this call.
        int index = new Random().nextInt(apiKeys.size());
        return apiKeys.get(index);
    }

    /**
     * Requires a finished loadKey, since currentKey is null until one of its paths assigns it.
     */
    public String getKey() {
        return currentKey.getApiKey();
    }
}
