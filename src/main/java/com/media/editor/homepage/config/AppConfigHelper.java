package com.media.editor.homepage.config;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.media.editor.material.MaterialConfig;
import com.media.editor.util.DeviceUtils;

/**
 * What the local video cache server needs at start: a folder for cached video pieces and a stable
 * id of this device.
 */
public class AppConfigHelper {

    /** Folder in the app cache dir where played videos are cached. */
    public static String getCachePath() {
        return MaterialConfig.getCachePath("video_cache");
    }

    /** Telephony device id when allowed, otherwise the Android id, otherwise "unknown". */
    public static String getDeviceId(Context context) {
        if (context == null) return "unknown";
        String id = null;
        try {
            id = DeviceUtils.getDeviceId(context);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
        }
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    /** Same id as getDeviceId. */
    public static String getMachineId(Context context) {
        return getDeviceId(context);
    }
}
