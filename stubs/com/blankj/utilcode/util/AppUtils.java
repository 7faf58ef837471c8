/*
 * Stand-in for blankj utilcode's AppUtils: only the members this app calls. The listeners are
 * told by Utils when the app's first activity starts and its last one stops.
 */
package com.blankj.utilcode.util;

public final class AppUtils {

    private AppUtils() {
    }

    public static void registerAppStatusChangedListener(Object obj, Utils.OnAppStatusChangedListener listener) {
        Utils.STATUS_LISTENERS.put(obj, listener);
    }

    public static void unregisterAppStatusChangedListener(Object obj) {
        Utils.STATUS_LISTENERS.remove(obj);
    }
}
