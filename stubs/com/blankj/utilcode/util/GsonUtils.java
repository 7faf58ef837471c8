/* Stand-in for blankj utilcode's GsonUtils: only the member the app reaches through ac. */
package com.blankj.utilcode.util;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class GsonUtils {

    private GsonUtils() {
    }

    /** The type rawType&lt;typeArguments...&gt;. */
    public static Type getType(Type rawType, Type... typeArguments) {
        return TypeToken.getParameterized(rawType, typeArguments).getType();
    }
}
