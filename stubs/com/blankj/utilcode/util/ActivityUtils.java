/*
 * Stand-in for blankj utilcode's ActivityUtils: only the members this app calls, working on the
 * activity stack Utils keeps.
 */
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isActivityExistsInStack(Class<?> clz) {
        for (Activity activity : Utils.ACTIVITY_LIST) {
            if (activity.getClass().equals(clz)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every activity of the class. */
    public static void finishActivity(Class<?> clz) {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITY_LIST)) {
            if (activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activities above the topmost one of the class, and that one too when
     * isIncludeSelf. False (and every activity finished) when none of the class is in the stack.
     */
    public static boolean finishToActivity(Class<?> clz, boolean isIncludeSelf) {
        List<Activity> activities = new ArrayList<>(Utils.ACTIVITY_LIST);
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(clz)) {
                if (isIncludeSelf) {
                    activity.finish();
                }
                return true;
            }
            activity.finish();
        }
        return false;
    }
}
