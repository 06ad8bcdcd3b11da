package com.qihoo.livecloud.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips log and crash files for upload.
 */
public final class ZipUtils {
    private ZipUtils() {
    }

    public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            for (File f : files) {
                zipFile(f, out, "");
            }
        }
    }

    /** Adds file (a folder with its content) to the zip under root. */
    public static void zipFile(File file, ZipOutputStream out, String root) throws IOException {
        String name = (root == null || root.isEmpty() ? "" : root + "/") + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    zipFile(c, out, name);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }
}
