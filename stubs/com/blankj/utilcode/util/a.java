/* Stand-in for blankj utilcode's obfuscated class a: one-line hand-ons to ActivityUtils, only the members this app calls. */
package com.blankj.utilcode.util;

public final class a {
    private a() {
    }

    /** isActivityExistsInStack */
    public static boolean b(Class<?> clz) {
        return ActivityUtils.isActivityExistsInStack(clz);
    }

    /** finishToActivity */
    public static boolean b(Class<?> clz, boolean isIncludeSelf) {
        return ActivityUtils.finishToActivity(clz, isIncludeSelf);
    }

    /** finishActivity */
    public static void c(Class<?> clz) {
        ActivityUtils.finishActivity(clz);
    }
}
