package com.engine.logger;

import android.util.Log;

/********************************************************
 * 数据库/网络框架使用的简短日志入口：d 调试，e 错误（或带异常的错误）。
 *******************************************************/
public class i {

    public static void d(String tag, String msg) {
        Log.d(Logger.tagOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(Logger.tagOf(tag), String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e("engine", String.valueOf(msg), throwable);
    }
}
