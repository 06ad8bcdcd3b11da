package com.qihoo.holmes.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

/**
 * Device facts for the collector: ids, permissions and one-way hashes of the values it reports.
 *
 * encode keeps a fact in a stored file as its hash; the matching decode of the original collector
 * is not part of this build (see DEVELOPERS.md: its hidden strings are not decoded), so decode
 * refuses and the collector reports the stored fact as unreadable.
 */
final class DeviceUtils {
    private DeviceUtils() {
    }

    /** SHA-256 of the text as 64 lower-case hex digits ("" for null). */
    static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(64);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static String encode(String text) {
        return hash(text);
    }

    static String decode(String stored) {
        throw new UnsupportedOperationException("stored device facts are not decoded in this build");
    }

    static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static String getAndroidId(Context context) {
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    static String getImei(Context context) {
        if (!hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The Wi-Fi interface's hardware address as aa:bb:cc:dd:ee:ff, "" when there is none. */
    static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignore) {
            // no interfaces readable
        }
        return "";
    }

    /** The hardware and build facts that tell this device model and build apart. */
    static String getDeviceFeature() {
        return Build.BRAND + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE + "|"
                + Build.PRODUCT + "|" + Build.HARDWARE + "|" + Build.BOARD + "|" + Build.FINGERPRINT;
    }
}
