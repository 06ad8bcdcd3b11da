package com.qihoo.pushsdk.safe;

import android.text.TextUtils;

import com.qihoo.manufacturer.PushMessageModel;

/**
 * Checks on maker-channel messages before they reach the app.
 */
public final class PushMessageVerify {

    private PushMessageVerify() {
    }

    /**
     * A Xiaomi message is taken when it comes from the xiaomi channel, has an id and a type,
     * and carries something (a title, a description or a payload).
     */
    public static boolean xiaomiMessageVerify(PushMessageModel model) {
        if (model == null) {
            return false;
        }
        if (!"xiaomi".equals(model.messageSource)) {
            return false;
        }
        if (TextUtils.isEmpty(model.messageId) || TextUtils.isEmpty(model.messageType)) {
            return false;
        }
        return !TextUtils.isEmpty(model.title) || !TextUtils.isEmpty(model.description)
                || !TextUtils.isEmpty(model.jumpData);
    }

    /**
     * The payload the app gets: makers may wrap it as {"content": "..."} or quote it; the inner
     * text is returned, else the payload as it is.
     */
    public static String getManufacturerStringResult(String data) {
        if (data == null) {
            return null;
        }
        String s = data.trim();
        if (s.startsWith("{")) {
            try {
                org.json.JSONObject o = new org.json.JSONObject(s);
                if (o.length() == 1 && o.has("content")) {
                    return o.optString("content");
                }
            } catch (org.json.JSONException e) {
                return data;
            }
        }
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return data;
    }
}
