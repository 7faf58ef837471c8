/* Stand-in for blankj utilcode's obfuscated class bd: one-line hand-ons to TimeUtils, only the members this app calls. */
package com.blankj.utilcode.util;

public final class bd {
    private bd() {
    }

    /** millis2String */
    public static String a(long millis) {
        return TimeUtils.millis2String(millis);
    }
}
