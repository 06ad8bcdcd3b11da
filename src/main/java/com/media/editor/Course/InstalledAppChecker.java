/*
 * Answers whether an app package is installed by scanning a static, time-cached list of installed
 * packages taken from the package manager. Each named helper passes one fixed package name to
 * isPackageInstalled. That method loads the list through getInstalledPackages and compares the
 * names one by one. The cached list and its query time are static, so every caller and context
 * shares them.
 */
package com.media.editor.Course;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class InstalledAppChecker {
    /**
     * Time of the last package query in epoch milliseconds, read together with the cached list to
     * decide when to query again.
     */
    private static long lastQueryTime;
    private static List<PackageInfo> installedPackages;

    public InstalledAppChecker() {
    }

    public static String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    public static boolean isDouyinInstalled(Context context) {
        return isPackageInstalled(context, DOUYIN_PACKAGE);
    }

    public static boolean isWeChatInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isPackageInstalled(context, "com.sina.weibo");
    }

    public static boolean isDingTalkInstalled(Context context) {
        return isPackageInstalled(context, "com.alibaba.android.rimet");
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> packageInfos = getInstalledPackages(context);
        // A null list gives false, the same result as finding no match.
        if (packageInfos != null) {
            for(int i = 0; i < packageInfos.size(); ++i) {
                // Only the installed name is lowercased, so callers must pass the package name in
                // lower case to get a match.
                if (packageInfos.get(i).packageName.toLowerCase().equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    // The package list is cached and re-queried after five minutes.
    public static List<PackageInfo> getInstalledPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        // A query runs when nothing is cached, when the cached list is empty, or when the cache is
        // stale. For example, a list queried at t=0 is reused at t=300000 and queried again at
        // t=300001.
        if (installedPackages == null || installedPackages.size() == 0 || System.currentTimeMillis() - lastQueryTime > 300000L) {
            installedPackages = pm.getInstalledPackages(0);
            lastQueryTime = System.currentTimeMillis();
        }

        return installedPackages;
    }
}
