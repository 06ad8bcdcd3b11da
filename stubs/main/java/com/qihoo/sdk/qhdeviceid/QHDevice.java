package com.qihoo.sdk.qhdeviceid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the device-id SDK (com.qihoo.sdk.qhdeviceid, not in the tree and not served by a
 * registry). It answers a stable id for this app and device: the SHA-1 of ANDROID_ID and the
 * requested id type, as 40 hex digits.
 */
public final class QHDevice {
    private QHDevice() {
    }

    public static String getDeviceId(Context context, int type) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (androidId == null ? "" : androidId) + "#" + type;
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(40);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
