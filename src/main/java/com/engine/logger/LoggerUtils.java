package com.engine.logger;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/********************************************************
 * 日志附带的应用与设备信息。
 *******************************************************/
public class LoggerUtils {

    private static Context sAppContext;

    /* 当前进程的 Application（经 ActivityThread 取得），取不到时为 null */
    static Context getAppContext() {
        if (sAppContext == null) {
            try {
                Class<?> at = Class.forName("android.app.ActivityThread");
                Object app = at.getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    sAppContext = (Application) app;
                }
            } catch (Exception ignored) {
            }
        }
        return sAppContext;
    }

    /* "包名 versionName(versionCode) 品牌 型号 Android 版本(API)" */
    public static String getLoggerInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        if (context != null) {
            sb.append(context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sb.append(' ').append(info.versionName).append('(').append(info.versionCode).append(')');
            } catch (Exception ignored) {
            }
            sb.append(' ');
        }
        sb.append(Build.BRAND).append(' ').append(Build.MODEL)
                .append(" Android ").append(Build.VERSION.RELEASE).append("(").append(Build.VERSION.SDK_INT).append(")");
        return sb.toString();
    }
}
