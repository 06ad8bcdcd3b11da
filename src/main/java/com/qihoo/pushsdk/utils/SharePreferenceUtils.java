package com.qihoo.pushsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push SDK's saved values (its own preferences file): the maker channel's device token.
 */
public final class SharePreferenceUtils {

    private static final String FILE = "qihoo_push_sdk";
    private static final String KEY_MANUFACTURER_TOKEN = "manufacturer_device_token";
    private static volatile SharePreferenceUtils instance;

    private final SharedPreferences prefs;

    private SharePreferenceUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SharePreferenceUtils.class) {
                if (instance == null) {
                    instance = new SharePreferenceUtils(context);
                }
            }
        }
        return instance;
    }

    public void setManufacturerDeviceToken(String token) {
        prefs.edit().putString(KEY_MANUFACTURER_TOKEN, token).apply();
    }

    public String getManufacturerDeviceToken() {
        return prefs.getString(KEY_MANUFACTURER_TOKEN, "");
    }
}
