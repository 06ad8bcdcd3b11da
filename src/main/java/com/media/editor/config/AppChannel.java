package com.media.editor.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.media.editor.MediaApplication;

/**
 * A/B group of this build: the application's manifest meta-data "ab_group" ("default" when absent).
 * In the abTest group the first export of a non-VIP user asks the VIP question once.
 */
public class AppChannel {

    public static final String META_AB_GROUP = "ab_group";
    public static final String defaultGroup = "default";
    public static final String abTest = "abTest";

    public static final String current = readGroup();

    private static String readGroup() {
        Context context = MediaApplication.getAppContext();
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null && meta.getString(META_AB_GROUP) != null) {
                    return meta.getString(META_AB_GROUP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultGroup;
    }
}
