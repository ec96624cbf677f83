/*
 * Runs a remote configuration check once when the activity is created, using the schedulers from
 * RxUtils, and then opens one of two activities, finishing itself either way. The check's Boolean
 * result sets configLoaded and allowed, and navigateWhenReady then opens the player screen if
 * allowed and the local screen if not. An error in the check opens the local screen. The
 * subscription is disposed in onDestroy, so a result that arrives late is not delivered after this
 * activity is gone.
 */
package com.elrifen.exoplayer.helper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.elrifen.exoplayer.activity.MainLocalActivity;
import com.alfredplayer.playtube.R;
import com.norledor.base.appconfig.country.AppConfigHelper;
import com.raltator.activity.MainActivityPlay;
import com.raltator.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.Callable;

public class NavigationActivity extends AppCompatActivity {
    DisposableObserver<Boolean> subscription;
    private boolean allowed;
    private boolean configLoaded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // defer waits until subscription to build the config, so the check runs at subscribe time
        // and not while the chain is being assembled.
        subscription = (DisposableObserver<Boolean>) Observable.defer(new Callable() {
            @Override
            public Object call() throws Exception {
                return checkConfig();
            }

            public ObservableSource<Boolean> checkConfig() throws Exception {
                // The builder's Boolean result is wrapped and sent as a single emission.
                return Observable.just(Boolean.valueOf(new AppConfigHelper.Builder(NavigationActivity.this).a("XvOLlZBiHvHh1VQrT9K6CMcWGe+lmwza5LIZS9MwCS+nTxkrc1zlSj+3Yci2+kP4z8JNyYP3sDDiysY/Y/DNYMQ8pWFVo+7B")
                        .a(R.array.disallow_code)
                        .c(true)
                        .a(true)
                        .d(true)
                        .b(true)
                        .e(true)
                        .a()
                        .a()));

            }
        })
                .compose(RxUtils.observableSchedulers())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    public void handleResult(Boolean result) {
                        // configLoaded is set before navigateWhenReady, which does nothing while
                        // it is false.
                        configLoaded = true;
                        allowed = result;
                        navigateWhenReady();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A check that fails allows nothing, so the offline part opens and this
                        // screen does not stay open with no destination.
                        e.printStackTrace();
                        launchLocal();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null)
            subscription.dispose();
    }


    /**
     * Once the result has arrived, each call starts exactly one activity; before that, a call does
     * nothing.
     */
    public void navigateWhenReady() {
        if (configLoaded) {
            if (allowed) {
                launchPlayer();
            } else launchLocal();
        }
    }

    public void launchPlayer() {
        startActivity(new Intent(this, MainActivityPlay.class));
        // finish removes this screen, so pressing back on the next screen does not return here.
        finish();
    }

    public void launchLocal() {
        startActivity(new Intent(this, MainLocalActivity.class));
        finish();
    }
}
