package com.media.editor.util;

import android.os.Environment;

/** Storage paths used by the media scan. */
public class PathUtils {

    /** The root of the shared (internal) storage, where the scan starts. */
    public static String getDefaultPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
