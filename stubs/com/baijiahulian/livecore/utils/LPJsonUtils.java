/* Stand-in for the live SDK's JSON helper: one shared Gson. */
package com.baijiahulian.livecore.utils;

import com.google.gson.Gson;

public class LPJsonUtils {

    public static final Gson gson = new Gson();

    public static <T> T parseString(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
