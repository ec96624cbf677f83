/*
 * Formats a length in milliseconds as an elapsed-time string using joda-time-android's DateUtils.
 */
package com.elrifen.exoplayer.utils;

import net.danlew.android.joda.DateUtils;

import org.joda.time.Duration;

public class Utils {


    public static String formatDuration(long milliseconds) {

       return DateUtils.formatElapsedTime(Duration.millis(milliseconds));
    }
}
