package com.media.editor.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.media.editor.MediaApplication;

import common.logger.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/********************************************************
 * 文件工具：目录、读写、删除、文件名与扩展名、媒体类型。
 * The several names for one job (createDir/makeDirs/mkdirs, readFile/readText …) are the ones the
 * callers use. Text is read and written as UTF-8.
 *******************************************************/
public class FileUtil {

    private static final String TAG = "FileUtil";

    private static final String[] PIC_EXT = {"jpg", "jpeg", "png", "webp", "bmp", "gif", "heic", "heif"};
    private static final String[] VIDEO_EXT = {"mp4", "3gp", "mov", "mkv", "avi", "flv", "ts", "m4v", "webm", "wmv", "mpg", "mpeg", "m3u8"};
    private static final String[] AUDIO_EXT = {"mp3", "aac", "m4a", "wav", "amr", "ogg", "flac", "wma", "pcm", "opus"};

    /* ---------------- 应用目录 ---------------- */

    /* 应用的外部文件目录（不可用时用内部文件目录） */
    private static File getRootDir() {
        Context context = MediaApplication.getAppContext();
        File root = null;
        if (context != null) {
            root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
        }
        if (root == null) {
            root = new File(System.getProperty("java.io.tmpdir"), "media_editor");
        }
        return root;
    }

    /* 应用目录下的子目录，不存在时创建 */
    public static File getDirectory(String name) {
        File dir = new File(getRootDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDir(String name) {
        return getDirectory(name);
    }

    public static File getStorageDir(String name) {
        return getDirectory(name);
    }

    /* 子目录路径（末尾不带分隔符） */
    public static String getDirPath(String name) {
        return getDirectory(name).getAbsolutePath();
    }

    public static String getFolderPath(String name) {
        return getDirPath(name);
    }

    /* ---------------- 创建目录 ---------------- */

    public static boolean createDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDirectory(String path) {
        return createDir(path);
    }

    public static boolean createDirs(String path) {
        return createDir(path);
    }

    public static boolean createFolder(String path) {
        return createDir(path);
    }

    public static boolean ensureDir(String path) {
        return createDir(path);
    }

    public static boolean makeDirs(String path) {
        return createDir(path);
    }

    public static boolean mkdirs(String path) {
        return createDir(path);
    }

    /* ---------------- 存在 / 有效 ---------------- */

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static boolean pathExists(String path) {
        return fileExists(path);
    }

    public static boolean isFolderExists(String path) {
        return isDir(path);
    }

    public static boolean isDir(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    public static boolean notExists(File file) {
        return file == null || !file.exists();
    }

    public static boolean isFileNotExist(File file) {
        return notExists(file);
    }

    public static boolean isFileNotExist(String path) {
        return !fileExists(path);
    }

    /* 不存在或为空文件 */
    public static boolean isFileInvalid(File file) {
        return file == null || !file.isFile() || file.length() <= 0;
    }

    public static boolean isInvalidFile(File file) {
        return isFileInvalid(file);
    }

    /* 不存在或不可读 */
    public static boolean isInvalid(File file) {
        return file == null || !file.exists() || !file.canRead();
    }

    public static boolean isEmptyDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        String[] names = dir.list();
        return names == null || names.length == 0;
    }

    public static boolean isDirEmpty(String path) {
        return TextUtils.isEmpty(path) || isEmptyDir(new File(path));
    }

    /* 扫描媒体时跳过：隐藏目录中的文件，或所在目录带 .nomedia */
    public static boolean isExcluded(File file) {
        if (file == null) {
            return true;
        }
        File parent = file.getParentFile();
        while (parent != null) {
            String name = parent.getName();
            if (name.startsWith(".") && name.length() > 1) {
                return true;
            }
            parent = parent.getParentFile();
        }
        File dir = file.getParentFile();
        return dir != null && new File(dir, ".nomedia").exists();
    }

    public static boolean isZipFile(String path) {
        if (!fileExists(path)) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] head = new byte[4];
            int read = in.read(head);
            return read == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /* ---------------- 删除 / 复制 ---------------- */

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteRecursively(file);
        }
        return file.delete();
    }

    /* 删除文件或整个目录 */
    public static boolean deletePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && deleteRecursively(file);
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /* 解压完成后删除压缩包 */
    public static void cleanUp(String zipPath) {
        if (fileExists(zipPath)) {
            deleteFile(zipPath);
        }
    }

    public static boolean copyFile(String src, String dst) {
        if (!fileExists(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File dstFile = new File(dst);
            File parent = dstFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dstFile);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Logger2.e(TAG, "copyFile " + src + " -> " + dst + " failed: " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /* ---------------- 列出 / 排序 ---------------- */

    /* 目录下的文件路径（不递归）；目录不存在时为空列表 */
    public static ArrayList<String> listFiles(String dir) {
        ArrayList<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(dir)) {
            return result;
        }
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                result.add(file.getAbsolutePath());
            }
        }
        Collections.sort(result);
        return result;
    }

    public static ArrayList<String> listFilePaths(String dir) {
        return listFiles(dir);
    }

    public static ArrayList<String> listAllFiles(String dir) {
        return listFiles(dir);
    }

    /* 最近修改的在前 */
    public static void sortFiles(List<File> files) {
        if (files == null) {
            return;
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long la = a == null ? 0 : a.lastModified();
                long lb = b == null ? 0 : b.lastModified();
                return la == lb ? 0 : (la > lb ? -1 : 1);
            }
        });
    }

    /* ---------------- 读 ---------------- */

    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readStream(in);
        } catch (IOException e) {
            Logger2.e(TAG, "readFile " + file + " failed: " + e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String readFile(String path) {
        return TextUtils.isEmpty(path) ? null : readFile(new File(path));
    }

    public static String readFileContent(File file) {
        return readFile(file);
    }

    public static String readFileString(File file) {
        return readFile(file);
    }

    public static String readFileText(File file) {
        return readFile(file);
    }

    public static String readFileToString(File file) {
        return readFile(file);
    }

    public static String readString(File file) {
        return readFile(file);
    }

    public static String readText(File file) {
        return readFile(file);
    }

    /* 读取应用私有目录（openFileInput）中的文件 */
    public static String readInternalFile(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.openFileInput(name);
            return readStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    /* ---------------- 写 ---------------- */

    public static boolean writeFile(File file, String content) {
        if (file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, false);
            out.write((content == null ? "" : content).getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            Logger2.e(TAG, "writeFile " + file + " failed: " + e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeFile(String path, String content) {
        return !TextUtils.isEmpty(path) && writeFile(new File(path), content);
    }

    public static boolean writeString(File file, String content) {
        return writeFile(file, content);
    }

    public static boolean writeStringToFile(File file, String content) {
        return writeFile(file, content);
    }

    public static boolean writeText(File file, String content) {
        return writeFile(file, content);
    }

    /* 写到 dir/name；dir 为空时用 defaultDir */
    public static boolean writeToFile(String content, String dir, String defaultDir, String name) {
        String targetDir = TextUtils.isEmpty(dir) ? defaultDir : dir;
        if (TextUtils.isEmpty(targetDir) || TextUtils.isEmpty(name)) {
            return false;
        }
        return writeFile(new File(targetDir, name), content);
    }

    /* ---------------- 文件名 ---------------- */

    /* 路径或 URL 的最后一段（去掉查询参数） */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        int query = p.indexOf('?');
        if (query >= 0) {
            p = p.substring(0, query);
        }
        int slash = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return slash >= 0 ? p.substring(slash + 1) : p;
    }

    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }

    public static String fileNameFromUrl(String url) {
        return getFileName(url);
    }

    /* 去掉目录与扩展名 */
    public static String getNameWithoutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getFileNameNoExtension(String path) {
        return getNameWithoutExtension(path);
    }

    public static String removeExtension(String path) {
        return getNameWithoutExtension(path);
    }

    public static String stripExtension(String path) {
        return getNameWithoutExtension(path);
    }

    public static String getBaseName(String path) {
        return getNameWithoutExtension(path);
    }

    /* 扩展名，带点（".png"）；没有扩展名时为 "" */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot) : "";
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    public static String getFileSuffix(String path) {
        return getExtension(path);
    }

    public static String getSuffix(String path) {
        return getExtension(path);
    }

    /* ---------------- 媒体类型 ---------------- */

    private static boolean hasExt(String ext, String[] list) {
        for (String e : list) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /* 按扩展名判断："pic"、"video"、"audio"，其它为 "" */
    public static String getMediaType(String path) {
        String ext = getExtension(path);
        if (ext.length() > 0) {
            ext = ext.substring(1).toLowerCase(Locale.US);
        }
        if (hasExt(ext, PIC_EXT)) {
            return "pic";
        }
        if (hasExt(ext, VIDEO_EXT)) {
            return "video";
        }
        if (hasExt(ext, AUDIO_EXT)) {
            return "audio";
        }
        return "";
    }

    public static String getFileType(String path) {
        return getMediaType(path);
    }

    public enum FileTypeEnum {
        PIC, VIDEO, AUDIO, UNKNOWN
    }

    public static FileTypeEnum getFileTypeEnum(String path) {
        String type = getMediaType(path);
        if ("pic".equals(type)) {
            return FileTypeEnum.PIC;
        }
        if ("video".equals(type)) {
            return FileTypeEnum.VIDEO;
        }
        if ("audio".equals(type)) {
            return FileTypeEnum.AUDIO;
        }
        return FileTypeEnum.UNKNOWN;
    }

    /* 媒体基本信息：时长（毫秒）与画面尺寸，读不到的项为 0 */
    public static class MediaInfo {
        public long duration;
        public int width;
        public int height;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static MediaInfo getMediaInfo(String path) {
        MediaInfo info = new MediaInfo();
        if (!fileExists(path)) {
            return info;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.width = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return info;
        } catch (Exception e) {
            Logger2.e(TAG, "getMediaInfo " + path + " failed: " + e);
            return info;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /* 字符串的 MD5（小写十六进制） */
    public static String getFileHash(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
