/*
 * Resolves a playable MPEG-4 video URL for one video by trying a NewPipe StreamInfo lookup, the
 * on-device YouTubeExtractor and a configured parser server, in that order. Each subscription to
 * getStreamUrl increments the attempt counter and chooses the source for that value.
 * Resubscribing, for instance through retry, therefore moves on to the next source. Calling a
 * per-source method directly also sets attempt to that source's number. A failing source ends its
 * Observable with an error rather than throwing.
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
import com.raltator.entity.VideoInfoResponse;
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

public class MP4Parser implements Parser {

    /**
     * Source numbers run from 1 to 3. With maxAttempts 1, getStreamUrl only ever chooses the
     * NewPipe lookup.
     */
    private int attempt, maxAttempts;
    private VideoItem videoItem;
    private String youtubeUrl;

    public MP4Parser(VideoItem videoItem, int maxAttempts) {
        this.videoItem = videoItem;
        this.maxAttempts = maxAttempts;
        attempt = 0;
        youtubeUrl = videoYoutubeUrl + videoItem.getId();
    }

    @Override
    public Observable<String> getStreamUrl(final Context context) {
        return Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                return getStreamUrlForAttempt(context);
            }
        });
    }

    /**
     * Example: after two subscriptions attempt is 2. The third subscription increments it to 3 and
     * calls the server when maxAttempts is at least 3, and otherwise returns null.
     */
    private Observable<String> getStreamUrlForAttempt(Context context) {
        attempt++;
        LogUtils.debug("getMP4StreamUrl " + attempt);
        if (attempt <= maxAttempts) {
            if (attempt == 1) {
                return getStreamUrlWithNewPipe();
            } else if (attempt == 2) {
                return getStreamUrlWithLocalExtractor(context);
            } else if (attempt == 3) {
                return getStreamUrlWithMyOwnServer();
            }
        }
        // A null source makes RxJava's defer emit a NullPointerException error. Every further
        // subscription lands here too, because attempt only grows.
        return null;
    }

    public Observable<String> getStreamUrlWithNewPipe() {
        LogUtils.debug("getStreamUrlWithNewPipe");
        // Set when the Observable is built, before anyone subscribes.
        attempt = 1;
        final String url = videoYoutubeUrl + videoItem.getId();
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    StreamInfo streamInfo = StreamInfo.getInfo(url);
                    // Picks the MPEG_4 entry from the video streams. Any exception here or in the
                    // lookup is caught, so the callable returns null and fromCallable signals an
                    // error.
                    String link = MediaFormatHelper.findVideoStream(MediaFormat.MPEG_4,
                            streamInfo.getVideoStreams()).getUrl();
                    LogUtils.debug("NewPipe " + link);
                    FlurryUtil.logEvent("Parse video with NewPipe");
                    return link;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    public Observable<String> getStreamUrlWithLocalExtractor(final Context context) {
        LogUtils.debug("getStreamUrlWithLocalExtractor");
        attempt = 2;
        // The extractor reports back asynchronously through onExtractionComplete, so the emitter
        // is driven from that callback. A fresh extractor runs for each subscriber.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                new YouTubeExtractor(context) {
                    @Override
                    public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                        try {
                            String link = MediaFormatHelper.findYtFile("mp4",
                                    ytFiles).getUrl();
                            LogUtils.debug("LOCAL video " + link);
                            emitter.onNext(link);
                            emitter.onComplete();
                            FlurryUtil.logEvent("Parse video with Local");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent only after an exception while picking the mp4 entry or reading its
                        // URL, because the success path returns before this.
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
                    // Unlike the audio parser, this request appends the id to the configured
                    // videoInfoUrl instead of replacing a placeholder in a template.
                    String url = AppConfigHelper.getCachedConfig().getParserServerConfig().getVideoInfoUrl()
                            + videoItem.getId();
                    LogUtils.debug(url);
                    Request request = new Request.Builder().url(url).build();
                    Response response = client.newCall(request).execute();
                    // A response failing this check is closed and falls through to the null
                    // return.
                    if (response.isSuccessful() && response.body() != null) {
                        String result = response.body().string();
                        // The JSON body is mapped onto VideoInfoResponse, and its getUrl value
                        // becomes the result.
                        VideoInfoResponse serverResponse
                                = new Gson().fromJson(result, VideoInfoResponse.class);
                        String link = serverResponse.getUrl();
                        LogUtils.debug("getLinkFromServer " + link);
                        FlurryUtil.logEvent("Parse video with Server");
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
