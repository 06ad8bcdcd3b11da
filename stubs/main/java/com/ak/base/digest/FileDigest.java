package com.ak.base.digest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.digest.FileDigest), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class FileDigest {
    /** Lower-case hex MD5 of the file. */
    public static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
