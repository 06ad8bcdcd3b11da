package com.media.editor.util;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/********************************************************
 * 压缩/解压：unzip/unZip 在调用线程上同步解压并回调；execute 在后台执行、回调回到主线程
 * （备份/恢复用户目录）。解压结果为解出的文件路径列表。
 *******************************************************/
public class ZipUtil {

    private static final String TAG = "ZipUtil";
    private static final int BUFFER = 16 * 1024;

    /*
     * 解压回调。调用方有两套方法名（onUnZip* 与 on*），各实现其中一套，另一套为空实现；
     * 进度参数为 (已处理字节, 总字节)。
     */
    public interface UnZipCallback {
        default void onUnZipProgress(long current, long total) {
        }

        default void onUnZipSuccess(ArrayList<String> files) {
        }

        default void onUnZipFail(String message) {
        }

        default void onProgress(long current, long total) {
        }

        default void onSuccess(ArrayList<String> files) {
        }

        default void onFail(String message) {
        }
    }

    /* 压缩回调，进度为百分比 */
    public interface ZipCallback {
        void onProgress(int progress);

        void onSuccess();

        void onFail(String error);
    }

    /* ---------------- 解压 ---------------- */

    public static boolean unzip(String zipPath, String destDir) {
        try {
            unzipInternal(zipPath, destDir, null);
            return true;
        } catch (IOException e) {
            Logger2.e(TAG, "unzip " + zipPath + " failed: " + e);
            return false;
        }
    }

    public static void unzip(String zipPath, String destDir, UnZipCallback callback) {
        try {
            ArrayList<String> files = unzipInternal(zipPath, destDir, callback);
            if (callback != null) {
                callback.onUnZipSuccess(files);
                callback.onSuccess(files);
            }
        } catch (IOException e) {
            Logger2.e(TAG, "unzip " + zipPath + " failed: " + e);
            if (callback != null) {
                callback.onUnZipFail(String.valueOf(e.getMessage()));
                callback.onFail(String.valueOf(e.getMessage()));
            }
        }
    }

    public static void unZip(String zipPath, String destDir, UnZipCallback callback) {
        unzip(zipPath, destDir, callback);
    }

    private static ArrayList<String> unzipInternal(String zipPath, String destDir, UnZipCallback callback) throws IOException {
        if (zipPath == null || destDir == null || !new File(zipPath).isFile()) {
            throw new IOException("zip file not found: " + zipPath);
        }
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        String destCanonical = dest.getCanonicalPath() + File.separator;
        ArrayList<String> files = new ArrayList<>();
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            long total = 0;
            Enumeration<? extends ZipEntry> sizes = zipFile.entries();
            while (sizes.hasMoreElements()) {
                long size = sizes.nextElement().getSize();
                if (size > 0) {
                    total += size;
                }
            }
            long done = 0;
            byte[] buffer = new byte[BUFFER];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                // 条目不能解到目标目录之外
                if (!(out.getCanonicalPath() + (entry.isDirectory() ? File.separator : "")).startsWith(destCanonical)) {
                    Logger2.w(TAG, "skip entry outside target: " + entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                        done += read;
                    }
                } finally {
                    in.close();
                    os.close();
                }
                files.add(out.getAbsolutePath());
                if (callback != null) {
                    callback.onUnZipProgress(done, total);
                    callback.onProgress(done, total);
                }
            }
        } finally {
            zipFile.close();
        }
        return files;
    }

    /* ---------------- 压缩 ---------------- */

    /* 把若干文件/目录压进一个 zip，目录以自身名字为根；不存在的路径跳过 */
    public static boolean zipFiles(String[] paths, String zipPath) {
        if (paths == null || zipPath == null) {
            return false;
        }
        try {
            File zip = new File(zipPath);
            File parent = zip.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)));
            try {
                for (String path : paths) {
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (file.exists()) {
                        addToZip(zos, file, file.getName(), null, null);
                    }
                }
            } finally {
                zos.close();
            }
            return true;
        } catch (IOException e) {
            Logger2.e(TAG, "zipFiles failed: " + e);
            return false;
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void addToZip(ZipOutputStream zos, File file, String name, long[] progress, ZipCallback callback) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            zos.putNextEntry(new ZipEntry(name + "/"));
            zos.closeEntry();
            if (children != null) {
                for (File child : children) {
                    addToZip(zos, child, name + "/" + child.getName(), progress, callback);
                }
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] buffer = new byte[BUFFER];
            int read;
            while ((read = in.read(buffer)) != -1) {
                zos.write(buffer, 0, read);
                if (progress != null) {
                    progress[0] += read;
                }
            }
        } finally {
            in.close();
        }
        zos.closeEntry();
        if (progress != null && callback != null && progress[1] > 0) {
            final int percent = (int) (progress[0] * 100 / progress[1]);
            final ZipCallback cb = callback;
            ThreadUtils2.post(new Runnable() {
                @Override
                public void run() {
                    cb.onProgress(percent);
                }
            });
        }
    }

    /* 后台把目录 srcDir（以目录名为根）压缩到 zipPath（备份） */
    public static void execute(final String srcDir, final String zipPath, final ZipCallback callback) {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    File src = new File(srcDir);
                    if (!src.exists()) {
                        throw new IOException("not found: " + srcDir);
                    }
                    File zip = new File(zipPath);
                    File parent = zip.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long[] progress = {0, sizeOf(src)};
                    ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)));
                    try {
                        File[] children = src.isDirectory() ? src.listFiles() : new File[]{src};
                        // the folder itself is the zip's root, so the restore (into its parent) puts it back
                        String root = src.isDirectory() ? src.getName() + "/" : "";
                        if (children != null) {
                            for (File child : children) {
                                if (child.getCanonicalPath().equals(zip.getCanonicalPath())) {
                                    continue;   // the archive being written, when it lies in the folder
                                }
                                addToZip(zos, child, root + child.getName(), progress, callback);
                            }
                        }
                    } finally {
                        zos.close();
                    }
                } catch (IOException e) {
                    error = String.valueOf(e.getMessage());
                    Logger2.e(TAG, "zip " + srcDir + " failed: " + e);
                }
                final String failure = error;
                if (callback != null) {
                    ThreadUtils2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure == null) {
                                callback.onSuccess();
                            } else {
                                callback.onFail(failure);
                            }
                        }
                    });
                }
            }
        });
    }

    /* 后台把 zipPath 解压到 destDir（恢复），回调回到主线程 */
    public static void execute(final String zipPath, final String destDir, final UnZipCallback callback) {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> files = null;
                String error = null;
                try {
                    files = unzipInternal(zipPath, destDir, callback == null ? null : new UnZipCallback() {
                        @Override
                        public void onUnZipProgress(final long current, final long total) {
                            ThreadUtils2.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onUnZipProgress(current, total);
                                    callback.onProgress(current, total);
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    error = String.valueOf(e.getMessage());
                    Logger2.e(TAG, "unzip " + zipPath + " failed: " + e);
                }
                final ArrayList<String> result = files;
                final String failure = error;
                if (callback != null) {
                    ThreadUtils2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure == null) {
                                callback.onUnZipSuccess(result);
                                callback.onSuccess(result);
                            } else {
                                callback.onUnZipFail(failure);
                                callback.onFail(failure);
                            }
                        }
                    });
                }
            }
        });
    }
}
