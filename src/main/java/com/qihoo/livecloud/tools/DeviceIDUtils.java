package com.qihoo.livecloud.tools;

import android.content.Context;
import android.provider.Settings;

/**
 * A device id for reports: the ANDROID_ID of this app and user (no telephony id is read).
 */
public final class DeviceIDUtils {
    private DeviceIDUtils() {
    }

    public static String getIMEI2(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : MD5.encryptMD5(id);
    }
}
