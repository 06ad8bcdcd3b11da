package com.velvarix;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.util.DeviceUtils2;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Xiaomi push helpers. The alias is a stable per-device id (DeviceUtils2), so the push server can target this
 * device without knowing the Xiaomi registration id.
 */
public final class MiuiPushUtils {

    private MiuiPushUtils() {
    }

    /** Binds this device's id as the Xiaomi push alias; does nothing when no id is known. */
    public static void setAlias(Context context) {
        if (context == null) return;
        try {
            String alias = DeviceUtils2.getDeviceUniqueId(context.getApplicationContext());
            if (TextUtils.isEmpty(alias)) return;
            MiPushClient.setAlias(context.getApplicationContext(), alias, null);
        } catch (Throwable ignored) {
        }
    }
}
