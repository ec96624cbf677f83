/*
 * Formats values from the YouTube Data API as display text: an id list for a videos.list request,
 * ISO 8601 durations, publish dates and byte counts. The methods are static and keep no state
 * apart from the compiled duration pattern.
 */
package com.raltator.utils;

import android.text.TextUtils;

import com.google.api.client.util.DateTime;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns YouTube Data API values into the text the lists show.
 */
public class YoutubeContentHelper {

    /**
     * Groups 1 to 4 are days, hours, minutes and seconds, each optional; an absent group is null.
     * Weeks or fractional seconds don't match.
     */
    private static final Pattern ISO_DURATION =
            Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    /**
     * Comma-separated ids, as videos.list takes them in its id parameter.
     */
    public static String join(List<String> ids) {
        // An empty list gives an empty string.
        return TextUtils.join(",", ids);
    }

    /**
     * ISO 8601 duration to h:mm:ss, or m:ss under an hour: PT1H2M3S gives 1:02:03, PT4M5S gives
     * 4:05 and P0D (a live stream) gives 0:00. Days count as 24 hours. Anything else gives "".
     */
    public static String formatDuration(String iso8601) {
        if (iso8601 == null) {
            return "";
        }
        Matcher m = ISO_DURATION.matcher(iso8601);
        if (!m.matches()) {
            return "";
        }
        // Days are folded into hours: P1DT2H3M gives 26 hours, so "26:03:00".
        long hours = 24 * toLong(m.group(1)) + toLong(m.group(2));
        // Minutes and seconds are not carried: PT90M gives "90:00". A bare "P" or "PT" matches
        // with all groups null and gives "0:00".
        long minutes = toLong(m.group(3));
        long seconds = toLong(m.group(4));
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    private static long toLong(String digits) {
        // A digit run too long for a long makes parseLong throw NumberFormatException.
        return digits == null ? 0 : Long.parseLong(digits);
    }

    /**
     * The publish date in the default locale's medium date style, e.g. "Mar 5, 2024".
     */
    public static String formatDate(DateTime dateTime) {
        // The formatter uses the default time zone, so near midnight the shown day can differ from
        // the UTC date; a new formatter is built per call.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(dateTime.getValue()));
    }

    /**
     * A byte count in binary units with one decimal, e.g. 1536 gives "1.5 KB" and 5242880 gives
     * "5.0 MB". Below 1024 the plain count is shown, e.g. "0 B".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes;
        int unit = -1;
        // Each pass divides by 1024 and moves one unit up: 5242880 becomes 5120 at K, then 5.0 at
        // M. The cap at index 5 ('E') is never passed, since a long tops out below 8 EB.
        while (value >= 1024 && unit < 5) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %cB", value, "KMGTPE".charAt(unit));
    }
}
