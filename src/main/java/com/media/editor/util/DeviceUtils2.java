package com.media.editor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.media.editor.MediaApplication;

import java.security.MessageDigest;

/********************************************************
 * 设备与版本信息：版本号/名、设备唯一标识（ANDROID_ID + 品牌型号的 MD5）、屏宽、振动、4K 限制机型。
 *******************************************************/
public class DeviceUtils2 {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionCode(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /* 同一设备上稳定的标识：ANDROID_ID、品牌、型号拼接后的 MD5 */
    public static String getDeviceUniqueId(Context context) {
        String androidId = null;
        if (context != null) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
        }
        String raw = (TextUtils.isEmpty(androidId) ? "" : androidId) + "_" + DeviceUtils.getBrand() + "_" + DeviceUtils.getModel();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(raw.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return raw;
        }
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    /* 不能处理 4K 素材的机型（品牌+型号为 DeviceUtils.SAMSUNG_G9550_MODEL） */
    public static boolean isSupported() {
        return DeviceUtils.SAMSUNG_G9550_MODEL.equals(DeviceUtils.getBrand() + DeviceUtils.getModel());
    }

    public static void vibrate(int millis) {
        Context context = MediaApplication.getAppContext();
        if (context == null) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(millis);
            }
        } catch (Exception ignored) {
        }
    }
}
