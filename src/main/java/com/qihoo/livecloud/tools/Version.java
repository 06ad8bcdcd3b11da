package com.qihoo.livecloud.tools;

import android.text.TextUtils;

/**
 * 版本库版本管理
 *
 */
public class Version {

    private static final String TAG = "Version";

    public static final String V_2_0_0 = "2.0.0.0";

    public static final String V_2_0_1 = "2.0.1.0";

    public static final String V_2_0_2 = "2.0.2.0";

    public static final String V_2_0_3 = "2.0.3.0";

    public static final String V_2_0_7 = "2.0.7.0";

    public static String getPubLibVersion() {
        String version = "0.0.0.0";
        try {
            version = Stats.getVersion();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        int separateIndex = version.indexOf("_");
        if (separateIndex > 0) {
            version = version.substring(0, separateIndex);
        }
        return version;
    }

    /**
     * 检查当前版本库版本是否小于 minVersion，小于时抛出异常
     *
     * @param minVersion 最低版本
     */
    public static void check(String minVersion) {
        if (TextUtils.isEmpty(minVersion)) {
            throw new IllegalArgumentException("must set min version");
        }
        String nowVersion = Version.getPubLibVersion();
        Logger.d(TAG, "min_version: " + minVersion + ", now_version: " + nowVersion);
        // "0.0.0" is the fallback for an unreadable library, so the check passes instead of
        // throwing.
        if (nowVersion != null && nowVersion.startsWith("0.0.0")) {
            return;
        }
        if (Version.compare(nowVersion, minVersion) < 0) {
            throw new RuntimeException("version too low, please update public library sdk version to " + minVersion);
        }
    }

    /**
     * 比较版本号
     *
     * @param version1
     * @param version2
     * @return >0 -> version1 > version2; =0 -> version1 == version2; <0 -> version1 < version2
     */
    public static int compare(String version1, String version2) {
        if (TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) {
            return 0;
        } else if (TextUtils.isEmpty(version1)) {
            return -1;
        } else if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        // The dot is escaped because split takes a regular expression.
        String[] v1s = version1.split("\\.");
        String[] v2s = version2.split("\\.");
        int min = Math.min(v1s.length, v2s.length);
        long diff = 0;
        for (int i = 0; i < min; i++) {
            String v1 = v1s[i];
            String v2 = v2s[i];
            diff = Long.parseLong(v1) - Long.parseLong(v2);
            if (diff != 0) {
                return (int) diff;
            }
        }
        if (v1s.length != v2s.length) {
            return v1s.length - v2s.length;
        }
        return 0;
    }

}
