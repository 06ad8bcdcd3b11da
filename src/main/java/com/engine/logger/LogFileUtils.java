package com.engine.logger;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/********************************************************
 * 崩溃等日志写入文件。
 *******************************************************/
public class LogFileUtils {

    private static final String TAG = "LogFileUtils";

    /* 外部存储上的日志目录（应用外部缓存下的 log），不可用时为 null */
    public static String getLogDir() {
        Context context = LoggerUtils.getAppContext();
        File dir = null;
        if (context != null) {
            File cache = context.getExternalCacheDir();
            if (cache == null) {
                cache = context.getCacheDir();
            }
            if (cache != null) {
                dir = new File(cache, "log");
            }
        } else if (Environment.getExternalStorageDirectory() != null) {
            dir = new File(Environment.getExternalStorageDirectory(), "log");
        }
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /* 写入 dir/fileName，每段前加时间；append 为 false 时覆盖 */
    public static boolean writeLog(String dir, String fileName, String content, boolean append, long timeMillis) {
        if (dir == null || fileName == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            out = new FileOutputStream(new File(folder, fileName), append);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
            out.write(("[" + time + "]\n" + content + "\n").getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "writeLog failed: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
