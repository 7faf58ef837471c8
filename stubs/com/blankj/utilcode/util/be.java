/* Stand-in for blankj utilcode's obfuscated class be: one-line hand-ons to ToastUtils, only the members this app calls. */
package com.blankj.utilcode.util;

public final class be {
    private be() {
    }

    /** showShort */
    public static void a(CharSequence text) {
        ToastUtils.showShort(text);
    }
}
