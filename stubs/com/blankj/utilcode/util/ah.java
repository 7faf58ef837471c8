/* Stand-in for blankj utilcode's obfuscated class ah: one-line hand-ons to LogUtils, only the members this app calls. */
package com.blankj.utilcode.util;

public final class ah {
    private ah() {
    }

    /** e */
    public static void e(Object... contents) {
        LogUtils.e(contents);
    }
}
