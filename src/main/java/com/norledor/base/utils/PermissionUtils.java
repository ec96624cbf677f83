/*
 * Holds the storage and camera permission sets the app asks for, plus two checks: one over the
 * result codes of a permission request, and one over the current grant state.
 */
package com.norledor.base.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PermissionUtils {

    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] readStoragePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] writeStoragePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] cameraPermissions = {Manifest.permission.CAMERA};


    public static boolean allGranted(int[] grantResults) {
        // An empty result array counts as not granted rather than passing the loop.
        if (grantResults.length < 1)
            return false;

        for (int particularResult : grantResults) {
            if (particularResult != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install time, so true is returned without
        // checking; a null context or a null array also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
