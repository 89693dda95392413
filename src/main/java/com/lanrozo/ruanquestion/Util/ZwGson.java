/*
 * Parses JSON into an instance of the given class, using one shared Gson instance.
 */
package com.lanrozo.ruanquestion.Util;

import com.google.gson.Gson;

/**
 * Gson 转换
 */
public class ZwGson {

    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
