package com.media.editor;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.media.editor.util.CloudConfig;

/**
 * The application class named in the manifest. Holds the application context for the whole
 * program and the build flags that the code reads.
 *
 * The build flag "oversea" (manifest meta-data of the application, default false) selects the
 * international build: one home page (MainEditPlusFragment), locale from the settings, VIP bought
 * through VipActivity on the store, the overseas watermark, and no domestic statistics events.
 */
public class MediaApplication extends com.solradex.framework.enter.GPApplication {

    private static final String TAG = "MediaApplication";

    /** Manifest meta-data key of the overseas build flag. */
    public static final String META_OVERSEA = "oversea";

    private static MediaApplication instance;
    private static Context appContext;
    private static boolean overSea = false;
    /** The profile set-up prompt after a login; LoginManager2 turns it off once shown. */
    private static volatile boolean profilePromptEnabled = true;

    /** Id handed in by a "kuaianhao" start; MainActivity.startupKuaiAnHao opens it. */
    public static String kuaiAnHaoId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        overSea = readMetaFlag(this, META_OVERSEA, false);
        // xUtils (solradex data layer, account and http helpers) needs its application once.
        org.xutils.x.Ext.init(this);
        // The floating course window follows the activities from the start (FlowWindowManager.init).
        com.media.editor.flowWindow.FlowWindowManager.getInstance().init(this);
    }

    private static boolean readMetaFlag(Context context, String key, boolean def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.containsKey(key)) {
                return meta.getBoolean(key, def);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static MediaApplication getInstance() {
        return instance;
    }

    /** The application context; valid once the application was created. */
    public static Context getAppContext() {
        if (appContext == null && instance != null) {
            appContext = instance.getApplicationContext();
        }
        return appContext;
    }

    /** True in the overseas (store) build. */
    public static boolean isOverSea() {
        return overSea;
    }

    /**
     * VIP is sold in this build: always on the store build, elsewhere unless the cloud config
     * makes VIP free (the same rule that VipManager uses for the VIP badges).
     */
    public static boolean isVipEnabled() {
        return isOverSea() || !CloudConfig.isVipFree();
    }

    public static boolean isProfilePromptEnabled() {
        return profilePromptEnabled;
    }

    public static void setProfilePromptEnabled(boolean enabled) {
        profilePromptEnabled = enabled;
    }

    public static String getAppPackageName() {
        Context context = getAppContext();
        return context != null ? context.getPackageName() : "com.media.editor";
    }

    /** The versionName of the installed package, or "" when it cannot be read. */
    public String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
