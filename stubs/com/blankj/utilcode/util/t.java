/* Stand-in for blankj utilcode's obfuscated class t: one-line hand-ons to SizeUtils, only the members this app calls. */
package com.blankj.utilcode.util;

public final class t {
    private t() {
    }

    /** dp2px */
    public static int a(float dpValue) {
        return SizeUtils.dp2px(dpValue);
    }
}
