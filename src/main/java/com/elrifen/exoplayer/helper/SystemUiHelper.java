package com.elrifen.exoplayer.helper;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * Helper to manage the visibility of the system status bar and navigation bar.
 * <p/>
 * <p>It provides a consistent interface for devices of varying Android
 * levels, by dispatching work to the system UI visibility flags, window flags
 * and {@link android.app.ActionBar}'s visibility APIs when appropriate.
 */
public final class SystemUiHelper {

    private static final String TAG = "SystemUiHelper";

    /**
     * Handler on the main thread for pending hide requests.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new HideRunnable();

    private final SystemUiHelperImpl impl;

    /**
     * Listener for when the visibility of the system status bar and navigation bar changes.
     */
    public interface OnVisibilityChangeListener {
        /**
         * Callback for when the visibility of the status bar and navigation bar changes.
         *
         * @param visible True if the system status bar and navigation bar are visible.
         */
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Construct and initialize the helper for managing system UI visibility.
     *
     * @param activity The activity that owns the content view.
     * @param level    SystemUI mode to be applied.
     * @param flags    Additional flags to modify system behavior.
     */
    public SystemUiHelper(Activity activity, int level, int flags) {
        this(activity, level, flags, null);
    }

    /**
     * Construct and initialize the helper for managing system UI visibility.
     *
     * @param activity           The activity that owns the content view.
     * @param level              SystemUI mode to be applied.
     * @param flags              Additional flags to modify system behavior.
     * @param visibilityListener An optional {@link OnVisibilityChangeListener}.
     */
    public SystemUiHelper(Activity activity, int level, int flags,
                          OnVisibilityChangeListener visibilityListener) {

        // Picks the newest implementation the device supports. Each newer class extends the older
        // one and adds flags; for example, API 19 uses KK, which adds immersive flags on top of
        // JB's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new SystemUiHelperImplKK(activity, level, flags, visibilityListener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new SystemUiHelperImplJB(activity, level, flags, visibilityListener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new SystemUiHelperImplICS(activity, level, flags, visibilityListener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new SystemUiHelperImplHC(activity, level, flags, visibilityListener);
        } else {
            impl = new SystemUiHelperImplBase(activity, level, flags, visibilityListener);
        }
    }



    /**
     * Hide the system UI.
     */
    public void hide() {
        // A queued hideRunnable, if any, is removed first, so the hide is not applied a second
        // time.
        cancelPendingHide();
        impl.hide();
    }


    private void cancelPendingHide() {
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Calls back into hide(), which removes this runnable from the queue before hiding.
     */
    private class HideRunnable implements Runnable {
        @Override
        public void run() {
            hide();
        }
    }


    /**
     * Fallback below Honeycomb, which uses only window flags and no system UI visibility flags.
     */
    static class SystemUiHelperImplBase extends SystemUiHelperImpl {

        SystemUiHelperImplBase(Activity activity, int level, int flags,
                               OnVisibilityChangeListener visibilityListener) {
            super(activity, level, flags, visibilityListener);
            // Flag bit 1: lay the window out over the whole screen
            if ((flags & 1) != 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }


        @Override
        void hide() {
            // At level 0 the window is left as is and no visibility change is reported.
            if (level > 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setVisible(false);
            }
        }
    }


    /**
     * Holds shared state for every API-level implementation. Level and flags are fixed at
     * construction.
     */
    abstract static class SystemUiHelperImpl {

        final Activity activity;

        final int level;

        final int flags;

        final OnVisibilityChangeListener visibilityListener;

        /**
         * Starts true, and only setVisible changes it.
         */
        boolean visible = true;

        SystemUiHelperImpl(Activity activity, int level, int flags,
                           OnVisibilityChangeListener visibilityListener) {
            this.activity = activity;
            this.level = level;
            this.flags = flags;
            this.visibilityListener = visibilityListener;
        }

        abstract void hide();

        /**
         * The listener is notified on every call, even when the value does not change.
         */
        void setVisible(boolean visible) {
            this.visible = visible;
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(this.visible);
            }
        }
    }
}
