package com.elrifen.exoplayer.utils;

import android.os.Build;

public class AndroidUtil {

    /**
     * SCREEN_ORIENTATION_FULL_SENSOR exists from API 9 (GINGERBREAD).
     */
    public static boolean supportsFullSensor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * The SENSOR_LANDSCAPE, SENSOR_PORTRAIT and REVERSE_* orientations exist from API 9
     * (GINGERBREAD).
     */
    public static boolean supportsExtendedOrientations() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
