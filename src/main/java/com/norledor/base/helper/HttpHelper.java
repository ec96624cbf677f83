/*
 * Runs a blocking GET on a new OkHttp client for each call and returns the response body text, or
 * null after printing any exception.
 */
package com.norledor.base.helper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {

    public static String fetchBody(String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();

            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }
}
