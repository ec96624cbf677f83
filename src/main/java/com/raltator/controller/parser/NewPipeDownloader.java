/*
 * Supplies the NewPipe extractor's Downloader with blocking OkHttp GET requests. init builds a
 * client with a 30-second read timeout and stores it as the shared instance, replacing any earlier
 * one. Both download overloads route through executeRequest and read the whole body as a string.
 */
package com.raltator.controller.parser;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.schabi.newpipe.extractor.Downloader;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

public class NewPipeDownloader implements Downloader {
    private OkHttpClient client;
    private String cookie;

    private static NewPipeDownloader instance;

    private NewPipeDownloader(OkHttpClient.Builder builder) {
        this.client = builder.readTimeout(30, TimeUnit.SECONDS).build();
    }

    /**
     * A null builder falls back to a default OkHttpClient.Builder. Each call replaces the stored
     * instance.
     */
    public static NewPipeDownloader init(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        instance = new NewPipeDownloader(builder);
        return instance;
    }

    @Override
    public String download(String siteUrl, Map<String, String> requestProperties) throws IOException,
            ReCaptchaException {
        return executeRequest(siteUrl, requestProperties).string();
    }

    private ResponseBody executeRequest(String siteUrl, Map<String, String> requestProperties)
            throws IOException, ReCaptchaException {
        Request.Builder requestBuilder = new Request.Builder().method("GET", null)
                .url(siteUrl)
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:43.0) Gecko/20100101 Fir" +
                        "efox/43.0");
        // Caller headers are added after the fixed User-Agent. addHeader appends rather than
        // replaces, so a repeated name is sent twice.
        for (Map.Entry<String, String> pair : requestProperties.entrySet()) {
            requestBuilder.addHeader(pair.getKey(), pair.getValue());
        }
        if (!TextUtils.isEmpty(cookie)) requestBuilder.addHeader("Cookie", cookie);
        Request request = requestBuilder.build();

        Response response = client.newCall(request).execute();
        ResponseBody responseBody = response.body();

        int responseCode = response.code();

        // Only status 429 is treated specially: the response is closed and ReCaptchaException is
        // raised. Other error codes return their body just like a success.
        if (responseCode == 429) {
            response.close();
            throw new ReCaptchaException("reCaptcha Challenge requested");
        }

        if (responseBody == null) {
            response.close();
            return null;
        }

        return responseBody;
    }

    @Override
    public String download(String siteUrl) throws IOException, ReCaptchaException {
        // Delegates with an empty map, so only the User-Agent and any cookie are sent.
        return download(siteUrl, Collections.emptyMap());
    }
}
