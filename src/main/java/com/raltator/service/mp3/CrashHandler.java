/*
 * Cancels all notifications the app has shown when an uncaught exception reaches it, then passes
 * the exception to the handler that was the default when this object was built.
 */
package com.raltator.service.mp3;

import android.app.NotificationManager;
import android.content.Context;

import com.norledor.base.utils.LogUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private NotificationManager notificationManager;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        // Captured at construction, so the handler chained to is the default at that moment, not
        // one installed later.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtils.debug("uncaughtException");
        if (notificationManager != null) {
            try {
                notificationManager.cancelAll();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // Cleared so that a second uncaught exception skips cancelling and goes straight to the
        // default handler.
        notificationManager = null;

        defaultHandler.uncaughtException(t, e);
    }

}
