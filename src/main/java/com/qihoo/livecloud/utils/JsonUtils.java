package com.qihoo.livecloud.utils;

import org.json.JSONObject;

/**
 * Null-safe reads of JSON members.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static int getJsonInt(JSONObject obj, String key, int def) {
        return obj == null ? def : obj.optInt(key, def);
    }

    public static String getJsonString(JSONObject obj, String key) {
        return obj == null || obj.isNull(key) ? null : obj.optString(key, null);
    }
}
