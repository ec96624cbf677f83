/*
 * Shared YouTube URL prefix, an id placeholder, and the single stream-URL lookup contract.
 */
package com.raltator.controller.parser;

import android.content.Context;

import io.reactivex.Observable;

public interface Parser {

    String videoYoutubeUrl = "https://www.youtube.com/watch?v=";
    String VIDEO_ID = "YOUTUBE_ID";

    Observable<String> getStreamUrl(final Context context);
}
