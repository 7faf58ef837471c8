/* Stand-in for blankj utilcode's obfuscated class p: one-line hand-ons to CloneUtils, only the members this app calls. */
package com.blankj.utilcode.util;

import java.lang.reflect.Type;

public final class p {
    private p() {
    }

    /** deepClone */
    public static <T> T a(T data, Type type) {
        return CloneUtils.deepClone(data, type);
    }
}
