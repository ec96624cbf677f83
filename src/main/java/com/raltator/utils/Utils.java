/*
 * Helpers for the system media scanner and for file names. scanFile asks the scanner to index one
 * path and, once the scan completes, sends a local ACTION_FILE_SCAN_COMPLETED broadcast.
 * scanAndDeleteFile does the same and then deletes the content entry the scan reported.
 * formatDuration matches TimeUtil.formatDuration.
 */
package com.raltator.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import net.danlew.android.joda.DateUtils;

import org.joda.time.Duration;

public class Utils {

    public static void scanFile(final Context context, String filePath) {
        // The scan runs asynchronously, so the listener, and the broadcast it sends, come after
        // this method has returned.
        MediaScannerConnection.scanFile(
                context,
                new String[] { filePath },
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // Logs the path and uri, then notifies receivers registered with
                        // LocalBroadcastManager in this app's process.
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        // notify that the scan has completed
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_FILE_SCAN_COMPLETED"));
                    }
                });
    }

    public static void scanAndDeleteFile(final Context context, String filePath) {
        MediaScannerConnection.scanFile(
                context,
                new String[] { filePath },
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);

                        // notify that the scan has completed, then remove the scanned entry
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_FILE_SCAN_COMPLETED"));

                        // The broadcast has already gone out, so receivers may act before the
                        // delete; any exception from delete is caught and its stack trace printed.
                        try {
                            context.getContentResolver().delete(uri, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static String formatDuration(long duration) {
        return DateUtils.formatElapsedTime(Duration.millis(duration));
    }

    /** removes characters not allowed in file names: \ > < " | * ? % : # / */
    public static String sanitizeFileName(String fileName) {
        // Each listed character is removed rather than replaced, so "a/b:c?.mp3" becomes
        // "abc.mp3"; a null fileName throws NullPointerException.
        String invalidRegEx = "\\\\|>|<|\"|\\||\\*|\\?|%|:|#|/";
        return fileName.replaceAll(invalidRegEx, "");
    }
}
