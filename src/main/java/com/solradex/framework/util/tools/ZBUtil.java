/*
 * Looks up package metadata through PackageManager and turns any failure into a logged error plus
 * a sentinel result. The one-argument getVersionCode forwards to the two-argument form with the
 * app's own package name. getMidMD5 passes whatever getMid returns through MD5Util.
 */
package com.solradex.framework.util.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 业务公共方法
 */
public class ZBUtil {
    private static final String TAG = "ZBUtil";

    public static int getVersionCode(Context context, String pkg)
    {
        // Stays -1 when the lookup throws, for example when pkg is not installed, so callers can
        // tell failure from a real version code.
        int code = -1;
        // Catching Throwable means any error, not only a missing package, ends in the log and the
        // -1 result.
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            code = info.versionCode;
        }
        catch (Throwable e)
        {
            ZBLogUtil.e(TAG, "get version code for ", pkg, " error: ", e);
        }
        return code;
    }

    public static int getVersionCode(Context context)
    {
        String pkg = context.getPackageName();
        return getVersionCode(context, pkg);
    }

    public static PackageInfo getPackageInfo(Context context, String pkg)
    {
        // Stays null when the lookup fails, so callers must null-check before reading fields.
        PackageInfo pkgInfo = null;
        try
        {
            PackageManager pm = context.getPackageManager();
            pkgInfo = pm.getPackageInfo(pkg, 0);
        }
        catch (Throwable e)
        {
            ZBLogUtil.e(TAG, "get pkg info error!", " pkg: ", pkg, " error: ", e);
        }
        return pkgInfo;
    }

    public static String getMid(Context context) {
        return "";
    }

    public static String getMidMD5(Context context) {
        String mid = getMid(context);
        return MD5Util.md5LowerCase(mid);
    }
}
