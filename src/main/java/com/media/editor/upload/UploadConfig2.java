package com.media.editor.upload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.media.editor.MediaApplication;

/**
 * Distribution channel of this build and the server folder of uploaded crash logs. The channel id
 * is the application's manifest meta-data "channel" (a number such as 100101; channel ranges
 * switch on channel-specific activities), "0" when absent.
 */
public class UploadConfig2 {

    public static final String META_CHANNEL = "channel";

    /** Server-side folder that crash log uploads go to. */
    public static final String crashDir = "crash";

    public static final String channelId = readChannel();

    private static String readChannel() {
        Context context = MediaApplication.getAppContext();
        if (context == null) {
            return "0";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(META_CHANNEL) != null) {
                return String.valueOf(meta.get(META_CHANNEL));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }
}
