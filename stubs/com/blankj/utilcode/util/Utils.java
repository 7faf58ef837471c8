/*
 * Stand-in for blankj utilcode's Utils (no support-library build of utilcode is served): only the
 * members this app calls. init keeps the Application and follows its activities through
 * ActivityLifecycleCallbacks: the activity stack that ActivityUtils reads, and the foreground /
 * background changes that AppUtils' listeners hear.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public final class Utils {

    /** Created and not yet destroyed activities; the last one is the one resumed last. */
    static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();
    static final Map<Object, OnAppStatusChangedListener> STATUS_LISTENERS = new LinkedHashMap<>();

    private static Application sApp;
    private static int sStartedCount;
    /** Activities stopped for a configuration change whose new instance has not started yet. */
    private static int sConfigCount;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ACTIVITY_LIST.addLast(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (sConfigCount > 0) {
                sConfigCount--;
            } else if (sStartedCount++ == 0) {
                postStatus(true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ACTIVITY_LIST.remove(activity);
            ACTIVITY_LIST.addLast(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                sConfigCount++;
            } else if (--sStartedCount == 0) {
                postStatus(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITY_LIST.remove(activity);
        }
    };

    private Utils() {
    }

    /** A new Application starts from nothing: no activities, no listeners. */
    public static void init(Application app) {
        // Every call resets the stack, listeners and counts, even for the same Application, unlike
        // utilcode, which keeps its state when init is repeated with the same app.
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        sApp = app;
        ACTIVITY_LIST.clear();
        STATUS_LISTENERS.clear();
        sStartedCount = 0;
        sConfigCount = 0;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /**
     * Null before init here, unlike utilcode, which finds the Application by reflection.
     */
    public static Application getApp() {
        return sApp;
    }

    private static void postStatus(boolean foreground) {
        for (OnAppStatusChangedListener listener : new ArrayList<>(STATUS_LISTENERS.values())) {
            if (foreground) {
                listener.onForeground();
            } else {
                listener.onBackground();
            }
        }
    }

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }
}
