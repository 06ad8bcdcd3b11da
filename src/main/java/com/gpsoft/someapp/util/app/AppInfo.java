package com.gpsoft.someapp.util.app;

import com.solradex.framework.util.tools.Utils;

/**
 * App version and OS facts sent with the config request.
 */
public class AppInfo {
    public static String getVersion() {
        return Utils.getVersionName();
    }

    public static String getOs() {
        return "android_" + android.os.Build.VERSION.RELEASE;
    }
}
