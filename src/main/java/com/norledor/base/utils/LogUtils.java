/*
 * Android logging wrappers that tag each message with the calling file, method and line, and write
 * it only while enabled is true. The four methods differ only in the Log level they call.
 */
package com.norledor.base.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Shared by all four methods and false until set, so nothing is logged by default.
     */
    public static boolean enabled;

    public static void debug(String log) {

        StackTraceElement[] ste = new Throwable().getStackTrace();
        // Element 0 is this method, so element 1 is its direct caller; wrapping these calls in
        // another helper would tag that helper instead.
        StackTraceElement stack = ste[1];

        if (enabled) {
            Log.d(stack.getFileName() + " in " + stack.getMethodName() + " at line: " + stack.getLineNumber(), log);
        }
    }

    public static void info(String log) {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement stack = ste[1];

        if (enabled) {
            Log.i(stack.getFileName() + " in " + stack.getMethodName() + " at line: " + stack.getLineNumber(), log);
        }
    }

    public static void warn(String log) {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement stack = ste[1];

        if (enabled) {
            Log.w(stack.getFileName() + " in " + stack.getMethodName() + " at line: " + stack.getLineNumber(), log);
        }
    }

    public static void error(String log) {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement stack = ste[1];

        if (enabled) {
            Log.e(stack.getFileName() + " in " + stack.getMethodName() + " at line: " + stack.getLineNumber(), log);
        }
    }

}
