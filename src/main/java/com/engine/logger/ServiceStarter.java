package com.engine.logger;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/********************************************************
 * 启动 Service：Android 8 起用 startForegroundService（服务须在 5 秒内调用 startForeground）。
 *******************************************************/
public class ServiceStarter {

    private static final String TAG = "ServiceStarter";

    public static void start(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            Log.w(TAG, "startService failed: " + e);
        }
    }

    public static void startForeground(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Log.w(TAG, "startForegroundService failed: " + e);
        }
    }
}
