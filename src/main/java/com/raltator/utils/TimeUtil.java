/*
 * Formats millisecond durations as elapsed time, and parses colon-separated time strings into
 * whole seconds.
 */
package com.raltator.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.danlew.android.joda.DateUtils;

import org.joda.time.Duration;

public class TimeUtil {

    public static String formatDuration(long duration) {
        return DateUtils.formatElapsedTime(Duration.millis(duration));
    }

    /** time format hh:mm:ss, mm:ss or ss */
    public static int parseTimeToSeconds(String time) {
        if (time == null) return 0;
        try {
            Pattern TIME_REGEX = Pattern.compile("\\d+(?::\\d+){0,2}");
            Matcher m = TIME_REGEX.matcher(time);

            // Only one to three digit groups joined by colons pass, so "1:02:03" gives 3723 and
            // "90" gives 90, while "", "1:2a" or four groups return 0.
            if (m.matches()) {
                int hours = 0, minutes, seconds;
                String[] parts = time.split(":");
                if (parts.length == 1) {
                    minutes = 0;
                    seconds = Integer.parseInt(parts[0]);
                } else if (parts.length == 2) {
                    minutes = Integer.parseInt(parts[0]);
                    seconds = Integer.parseInt(parts[1]);
                } else {
                    hours = Integer.parseInt(parts[0]);
                    minutes = Integer.parseInt(parts[1]);
                    seconds = Integer.parseInt(parts[2]);
                }
                // The parts are not range-checked, so "90:90" reads as 90 minutes and 90 seconds,
                // which is 5490.
                return hours * 3600 + minutes * 60 + seconds;
            }
        } catch (NumberFormatException ignored) {
        }
        return 0;
    }
}
