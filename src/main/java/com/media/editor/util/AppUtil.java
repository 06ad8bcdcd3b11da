package com.media.editor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import common.logger.Logger2;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/********************************************************
 * 应用杂项：安装检测、数字格式（万为单位 "W"）、小数舍入、素材文件加解密、线程池大小、竖屏播放器高度。
 *******************************************************/
public class AppUtil {

    private static final String TAG = "AppUtil";

    /* ---------------- 安装检测 ---------------- */

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /* ---------------- 数字格式 ---------------- */

    /* 1 万以下原样；1 万到 99 万显示为 "1.5W"（整数去掉 ".0"）；更大为 "99W+" */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count <= 990000) {
            String text = String.format(Locale.US, "%.1f", count / 10000.0);
            if (text.endsWith(".0")) {
                text = text.substring(0, text.length() - 2);
            }
            return text + "W";
        }
        return "99W+";
    }

    public static String formatCount(int count) {
        return formatCount((long) count);
    }

    /* 非数字（已格式化过的值等）原样返回 */
    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        try {
            return formatCount(Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public static String formatComment(String comment) {
        return formatCount(comment);
    }

    public static String formatLikeCount(int like) {
        return formatCount((long) like);
    }

    public static String formatLikeCount(String like) {
        return formatCount(like);
    }

    /* 四舍五入到 scale 位小数 */
    public static double round(double value, int scale) {
        return round(value, scale, BigDecimal.ROUND_HALF_UP);
    }

    public static double round(double value, int scale, int roundingMode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(scale, roundingMode).doubleValue();
    }

    /* ---------------- 素材文件加解密（AES，密钥为 key 的 MD5） ---------------- */

    private static SecretKeySpec keySpec(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(digest, "AES");
    }

    private static byte[] crypt(int mode, String key, byte[] data) {
        if (data == null || key == null) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, keySpec(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.e(TAG, "crypt failed: " + e);
            return new byte[0];
        }
    }

    public static byte[] encryptBytes(String key, byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decryptBytes(String key, byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, key, data);
    }

    /* ---------------- 其它 ---------------- */

    /* 后台解码等任务的线程数：CPU 核数，2 到 4 之间 */
    public static int getThreadPoolSize() {
        int cpus = Runtime.getRuntime().availableProcessors();
        return Math.max(2, Math.min(4, cpus));
    }

    /* 竖屏视频在详情页展开后的播放器高度：按屏宽 9:16，不超过屏高的一半（下半屏留给标签、评论和底栏） */
    public static int getPortraitPlayerHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.widthPixels * 16 / 9;
        return Math.min(height, dm.heightPixels / 2);
    }
}
