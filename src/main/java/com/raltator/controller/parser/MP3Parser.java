/*
 * Resolves a playable m4a audio URL for one video from up to three sources in a fixed order: a
 * NewPipe StreamInfo lookup, the on-device YouTubeExtractor, then a configured parser server.
 * getStreamUrl defers the choice of source. Each subscription, including one made by a retry
 * operator, increments the shared attempt counter and takes the next source. Each public
 * per-source method also overwrites attempt when it is called. Each source reports failure as an
 * error on its Observable instead of throwing.
 */
package com.raltator.controller.parser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.norledor.base.appconfig.country.AppConfigHelper;
import com.norledor.base.utils.LogUtils;
import com.google.gson.Gson;
import com.raltator.entity.MP3Response;
import com.raltator.entity.VideoItem;
import com.raltator.utils.FlurryUtil;
import com.raltator.utils.MediaFormatHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.StreamInfo;

public class MP3Parser implements Parser {

    /**
     * attempt starts at 0, so the first subscription maps to source 1. maxAttempts caps how many
     * sources may be tried, and a value above 3 still allows only three.
     */
    private int attempt, maxAttempts;
    private VideoItem videoItem;
    private String youtubeUrl;

    public MP3Parser(VideoItem videoItem, int maxAttempts) {
        this.videoItem = videoItem;
        this.maxAttempts = maxAttempts;
        attempt = 0;
        youtubeUrl = videoYoutubeUrl + videoItem.getId();
    }

    /**
     * defer calls getStreamUrlForAttempt on every subscribe, not once here, which is what lets a
     * resubscription advance to the next source.
     */
    @Override
    public Observable<String> getStreamUrl(final Context context) {
        return Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                return getStreamUrlForAttempt(context);
            }
        });
    }

    private Observable<String> getStreamUrlForAttempt(Context context) {
        attempt++;
        LogUtils.debug("getMP3StreamUrl " + attempt);
        if (attempt <= maxAttempts) {
            if (attempt == 1) {
                return getStreamUrlWithNewPipe();
            } else if (attempt == 2) {
                return getStreamUrlWithLocalExtractor(context);
            } else if (attempt == 3) {
                return getStreamUrlWithMyOwnServer();
            }
        }
        // Reached once attempt passes maxAttempts or 3, for example on the third subscription with
        // maxAttempts 2. RxJava's defer turns this null source into a NullPointerException error.
        return null;
    }

    public Observable<String> getStreamUrlWithNewPipe() {
        LogUtils.debug("getStreamUrlWithNewPipe");
        // Assigned when the method is called, not when the Observable is subscribed, so the
        // counter matches this source even when the method is called directly.
        attempt = 1;
        final String url = videoYoutubeUrl + videoItem.getId();
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    StreamInfo streamInfo = StreamInfo.getInfo(url);
                    String link = MediaFormatHelper.findAudioStream(MediaFormat.M4A,
                            streamInfo.getAudioStreams()).getUrl();
                    LogUtils.debug("NewPipe " + link);
                    FlurryUtil.logEvent("Parse audio with NewPipe");
                    return link;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after any exception above. RxJava's fromCallable turns the null result
                // into a NullPointerException error for the subscriber.
                return null;
            }
        });
    }

    public Observable<String> getStreamUrlWithLocalExtractor(final Context context) {
        LogUtils.debug("getStreamUrlWithLocalExtractor");
        attempt = 2;
        // create is used because YouTubeExtractor hands its result to the onExtractionComplete
        // callback rather than returning it. A new extractor is built and started for each
        // subscriber.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                new YouTubeExtractor(context) {
                    @Override
                    public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                        try {
                            String link = MediaFormatHelper.findYtFile("m4a",
                                    ytFiles).getUrl();
                            LogUtils.debug("LOCAL audio " + link);
                            emitter.onNext(link);
                            emitter.onComplete();
                            FlurryUtil.logEvent("Parse audio with Local");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached only when the try block threw, since the success path returns
                        // right after completing the emitter.
                        emitter.onError(new Exception("No ytFiles"));
                    }
                }.extract(youtubeUrl, false, false);
            }
        });
    }

    public Observable<String> getStreamUrlWithMyOwnServer() {
        LogUtils.debug("getStreamUrlWithMyOwnServer");
        attempt = 3;
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    OkHttpClient client = new OkHttpClient();
                    String url = AppConfigHelper.getCachedConfig().getParserServerConfig().getAudioUrlTemplate();
                    // The configured template carries the VIDEO_ID placeholder text, which is
                    // replaced here with this video's id to form the request URL.
                    String finalUrl = url.replace(VIDEO_ID, videoItem.getId());
                    Request request = new Request.Builder().url(finalUrl).build();
                    Response response = client.newCall(request).execute();
                    // A response that fails this check is closed and falls through to the null
                    // return.
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body and closes it, so this path needs no
                        // separate close.
                        String result = response.body().string();
                        MP3Response serverResponse = new Gson().fromJson(result, MP3Response.class);
                        String link = serverResponse.getLink();
                        LogUtils.debug("getLinkFromServer " + link);
                        FlurryUtil.logEvent("Parse audio with Server");
                        return link;
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
}
