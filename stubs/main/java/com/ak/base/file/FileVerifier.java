package com.ak.base.file;

import android.text.TextUtils;

import com.ak.base.digest.FileDigest;

import java.io.File;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.file.FileVerifier), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class FileVerifier {
    /** True when the file exists and, if an MD5 is given, has that MD5. */
    public static boolean matchesMd5(File file, String md5) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        try {
            return md5.equalsIgnoreCase(FileDigest.md5(file));
        } catch (Exception e) {
            return false;
        }
    }
}
