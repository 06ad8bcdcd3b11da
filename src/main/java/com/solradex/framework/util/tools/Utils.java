package com.solradex.framework.util.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.solradex.framework.enter.GPApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * Device and string helpers of the framework.
 */
public class Utils {
    /** Mainland mobile numbers: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isNameMatchMobilePattern(String name) {
        return !TextUtils.isEmpty(name) && MOBILE.matcher(name).matches();
    }

    /**
     * The device id the app reports (m2): MD5 of the Android id, the serial and the model, so it
     * stays the same across launches without any permission.
     */
    public static String getM2(Context context) {
        String androidId = "";
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return MD5Util.md5LowerCase(androidId + "|" + getSerialNo() + "|" + Build.MODEL);
    }

    /** No IMEI is read (it needs a permission the app does not ask for): the m2 id stands in. */
    public static String getImei(Context context) {
        return getM2(context);
    }

    /** Id of this install: the m2 of the application context. */
    public static String getMid() {
        GPApplication app = GPApplication.getInstance();
        return app == null ? "" : getM2(app);
    }

    public static String getSerialNo() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    public static String getVersionName() {
        GPApplication app = GPApplication.getInstance();
        if (app == null) {
            return "";
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Drops the characters that break a file name or a URL part (\ / : * ? " < > | and spaces). */
    public static String replaceSpecialChar(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\\\/:*?\"<>|\\s]", "");
    }

    /** Lower-case hex SHA-1 of the UTF-8 bytes; "" for null. */
    public static String sha1(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
