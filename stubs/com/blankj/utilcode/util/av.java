/* Stand-in for blankj utilcode's obfuscated class av: one-line hand-ons to ScreenUtils, only the members this app calls. */
package com.blankj.utilcode.util;

public final class av {
    private av() {
    }

    /** getScreenWidth */
    public static int a() {
        return ScreenUtils.getScreenWidth();
    }
}
