/* Stand-in for blankj utilcode's obfuscated class ac: one-line hand-ons to GsonUtils, only the members this app calls. */
package com.blankj.utilcode.util;

import java.lang.reflect.Type;

public final class ac {
    private ac() {
    }

    /** getType */
    public static Type a(Type rawType, Type... typeArguments) {
        return GsonUtils.getType(rawType, typeArguments);
    }
}
