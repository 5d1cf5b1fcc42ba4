package com.ixdaro.baselibrary.utils;

import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    /** The int at key, or -1 when the JSON or the key is missing or not an int. */
    public static int getInt(String json, String key) {
        try {
            return new JSONObject(json).getInt(key);
        } catch (Exception e) {
            return -1;
        }
    }

    /** The value at key as text, or "" when the JSON or the key is missing. */
    public static String getString(String json, String key) {
        try {
            return new JSONObject(json).getString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
