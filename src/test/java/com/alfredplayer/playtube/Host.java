/*
 * Helpers that drive Robolectric's paused main looper: idleUntil polls a condition while running
 * due main-thread tasks, and route uses it to wait for an activity launch and then builds the
 * launched activity.
 */
package com.alfredplayer.playtube;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The host's part shared by the start and the tests: run the main looper, follow started activities. */
public final class Host {

    private Host() {
    }

    /** Runs the main looper until the condition holds (background work posts back to it), or fails after 20 s. */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // The condition runs before any idle, so one already true returns at once; the deadline is
        // checked only between polls.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idle() runs only tasks already due on the main looper; the sleep gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one, then builds and shows that one. */
    public static Activity route(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda, which can capture only
        // effectively final locals; getNextStartedActivity removes the intent it returns.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        Class<? extends Activity> target = Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class);
        // Only one hop is followed: the launched activity is set up with the captured intent, and
        // anything it starts in turn is left unrouted.
        Activity reached = Robolectric.buildActivity(target, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reached;
    }
}
