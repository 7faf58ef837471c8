/* Stand-in for blankj utilcode's CloneUtils: only the member the app reaches through p. */
package com.blankj.utilcode.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class CloneUtils {

    private CloneUtils() {
    }

    /** A deep copy made by writing the object to JSON and reading it back as the given type. */
    public static <T> T deepClone(T data, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(data), type);
    }
}
