/*
 * Forwards an event id straight to FlurryAgent.logEvent, with no parameters and no checks.
 */
package com.raltator.utils;

import com.flurry.android.FlurryAgent;

public class FlurryUtil {

    public static void logEvent(String eventId) {
        FlurryAgent.logEvent(eventId);
    }
}
