/*
 * Stand-in for blankj utilcode's LogUtils: only the members this app calls (also as ah).
 * The contents go to logcat in one line, a Throwable with its stack trace.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    /**
     * One fixed tag for all lines; utilcode's LogUtils by default tags each line with its calling
     * class.
     */
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object... contents) {
        Log.d(TAG, format(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, format(contents));
    }

    private static String format(Object[] contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(content instanceof Throwable ? Log.getStackTraceString((Throwable) content) : String.valueOf(content));
        }
        return sb.toString();
    }
}
