package com.qihoo.livecloud.tools;

import android.content.Context;

import java.io.File;

/**
 * Folders of the livecloud SDK in the app's private storage.
 */
public final class DirUtil {
    private DirUtil() {
    }

    /** files/livecloud/log[/sub], made when missing; null without a context. */
    public static String getLogDir(Context context, String sub) {
        if (context == null) {
            return null;
        }
        File dir = new File(new File(context.getFilesDir(), "livecloud"), "log");
        if (sub != null && !sub.isEmpty()) {
            dir = new File(dir, sub);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
