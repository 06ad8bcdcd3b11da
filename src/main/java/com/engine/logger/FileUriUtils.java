package com.engine.logger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;

/********************************************************
 * 文件 URI、设备 ID 与启动服务的小工具。
 *******************************************************/
public class FileUriUtils {

    /* 应用通知渠道（录屏通知创建它，电脑传视频的通知也用它） */
    public static final String NOTIFICATION_CHANNEL_ID = "media_editor_channel";
    public static final String NOTIFICATION_CHANNEL_NAME = "Media Editor";
    public static final String CHANNEL_ID = NOTIFICATION_CHANNEL_ID;

    public static Uri getUriForFile(Context context, File file) {
        return FileProviderUtil.getUriForFile(context, file);
    }

    public static Uri getUri(Context context, File file) {
        return FileProviderUtil.getUriForFile(context, file);
    }

    /* 同时给 intent 加上读写授权，供相机等外部应用写入 */
    public static Uri getUriForFile(Context context, File file, Intent intent) {
        Uri uri = FileProviderUtil.getUriForFile(context, file);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return uri;
    }

    /* ANDROID_ID；取不到时返回 fallback */
    public static String getDeviceId(Context context, String fallback) {
        if (context == null) {
            return fallback;
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return TextUtils.isEmpty(id) ? fallback : id;
        } catch (Exception e) {
            return fallback;
        }
    }

    public static void startService(Context context, Intent intent) {
        ServiceStarter.startForeground(context, intent);
    }
}
