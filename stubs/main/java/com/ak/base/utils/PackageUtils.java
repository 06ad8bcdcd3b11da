package com.ak.base.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.ak.base.env.AppEnv;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.utils.PackageUtils), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class PackageUtils {
    public static boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            AppEnv.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isLaunchable(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = AppEnv.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null;
    }

    public static boolean isDisabled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = AppEnv.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return !info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(AppEnv.getContext()).areNotificationsEnabled();
    }
}
