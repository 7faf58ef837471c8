/* Stand-in for blankj utilcode's obfuscated class f: one-line hand-ons to BarUtils, only the members this app calls. */
package com.blankj.utilcode.util;

public final class f {
    private f() {
    }

    /** getStatusBarHeight */
    public static int a() {
        return BarUtils.getStatusBarHeight();
    }
}
