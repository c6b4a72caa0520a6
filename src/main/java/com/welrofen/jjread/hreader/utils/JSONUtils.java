package com.welrofen.jjread.hreader.utils;

import com.google.gson.Gson;

public class JSONUtils {

    /**
     * The text parsed into a T, or null when it does not parse.
     */
    public static <T> T parserObject(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
