/*
 * Sets or computes the screen orientation an activity requests. setLandscape and setPortrait apply
 * fixed requests directly. computeOrientation maps one of three action codes to a sensor-based or
 * fixed ActivityInfo orientation, picking the richer constant when AndroidUtil reports support,
 * and for any other code derives a fixed orientation from the default display's current size and
 * rotation. The constructor stores the result for the default action in orientation.
 */
package com.elrifen.exoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class RotationManager {

    private Activity activity;
    private int orientation;

    public RotationManager(Activity activity) {
        this.activity = activity;
        this.orientation = computeOrientation(RotationManager.ACTION_DEFAULT);
    }


    public void setLandscape() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void setPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * Action codes accepted by computeOrientation; any other value selects the branch that reads
     * the display.
     */
    private static final int ACTION_DEFAULT = 0x63;
    private static final int ACTION_LANDSCAPE = 0x65;
    private static final int ACTION_PORTRAIT = 0x66;

    // requested orientation values
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int ORIENTATION_LANDSCAPE = 0;

    /**
     * Only computes an orientation value; it never calls setRequestedOrientation itself.
     */
    public int computeOrientation(int action) {

        if (action == ACTION_DEFAULT) {

            if (AndroidUtil.supportsFullSensor())
                return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
            else return ActivityInfo.SCREEN_ORIENTATION_SENSOR;

        } else if (action == ACTION_LANDSCAPE) {
            // When supported, the sensor variants are chosen, which follow either of the two
            // matching rotations; otherwise the fixed landscape or portrait constant is returned.
            if (AndroidUtil.supportsExtendedOrientations())
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            else
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (action == ACTION_PORTRAIT) {
            if (AndroidUtil.supportsExtendedOrientations())
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            else
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = getDisplayRotation();
            boolean isWide = display.getWidth() > display.getHeight();
            // a rotated display swaps its natural width and height
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                isWide = !isWide;
            // Example: a tall phone turned sideways reports 1920x1080 with ROTATION_90, so isWide
            // becomes true, is flipped to false, and the second switch returns
            // SCREEN_ORIENTATION_LANDSCAPE. A wide tablet at ROTATION_0 reporting 1920x1200 stays
            // wide and gets LANDSCAPE from the first switch.
            if (isWide)
                switch (rotation) {
                    case Surface.ROTATION_0:
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    case Surface.ROTATION_90:
                        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    case Surface.ROTATION_180:
                        // Without extended orientation support, the reverse cases fall back to
                        // this class's ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT values
                        // rather than ActivityInfo constants.
                        return AndroidUtil.supportsExtendedOrientations() ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ORIENTATION_LANDSCAPE;
                    case Surface.ROTATION_270:
                        return AndroidUtil.supportsExtendedOrientations() ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ORIENTATION_PORTRAIT;
                    // A rotation value outside the four Surface constants gives landscape in both
                    // branches.
                    default:
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            else
                switch (rotation) {
                    case Surface.ROTATION_0:
                        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    case Surface.ROTATION_90:
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    case Surface.ROTATION_180:
                        return AndroidUtil.supportsExtendedOrientations() ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ORIENTATION_PORTRAIT;
                    case Surface.ROTATION_270:
                        return AndroidUtil.supportsExtendedOrientations() ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ORIENTATION_LANDSCAPE;
                    default:
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
        }
    }

    /**
     * Reads the default display's rotation by reflectively calling getRotation, returning
     * ROTATION_0 when the lookup or call throws. getDeclaredMethod finds only methods declared on
     * the display's exact runtime class, not inherited ones, so that case also gives ROTATION_0.
     */
    private int getDisplayRotation() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        try {
            Method getRotation = display.getClass().getDeclaredMethod("getRotation");
            return (Integer) getRotation.invoke(display);
        } catch (Exception ex) {
            return Surface.ROTATION_0;
        }
    }
}
