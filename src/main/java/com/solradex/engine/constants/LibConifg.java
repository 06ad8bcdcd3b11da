/*
 * Holds the engine log tag and builds the log folder path under external storage, using a
 * subfolder set at runtime or a fallback.
 */
package com.solradex.engine.constants;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class LibConifg {
    /** 引擎log标示符 */
    public static final String LIB_TAG = "LiveFrameworkBaseLib";

    /** log 存放文件夹 */
    private static final String LOG_DIRNAME = "LiveEngine";

    public static String getLogDefaultDir() {
        String dataRootPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
        // Null or empty logDir gives <external root>/LiveEngine/1, while logDir "abc" gives
        // <external root>/LiveEngine/abc.
        if (TextUtils.isEmpty(logDir)) {
            return dataRootPath + LOG_DIRNAME + File.separator + "1";
        } else {
            return dataRootPath + LOG_DIRNAME + File.separator + logDir;
        }
    }

    private static String logDir;

    public static void setLogDir(String dir) {
        logDir = dir;
    }
}
