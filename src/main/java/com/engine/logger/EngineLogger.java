package com.engine.logger;

import android.util.Log;

/********************************************************
 * 引擎相关流程（下载、合成）的日志，输出到 android.util.Log。
 *******************************************************/
public class EngineLogger {

    public static void d(String tag, String msg) {
        Log.d(Logger.tagOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(Logger.tagOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(Logger.tagOf(tag), String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e("engine", String.valueOf(msg), throwable);
    }
}
