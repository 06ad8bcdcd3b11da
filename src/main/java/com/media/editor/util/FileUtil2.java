package com.media.editor.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import common.logger.Logger2;

import java.io.File;
import java.util.Locale;

/********************************************************
 * 媒体库：把导出/录制/下载的视频登记到相册（MediaStore），删除或清理相册记录，触发媒体扫描。
 *******************************************************/
public class FileUtil2 {

    private static final String TAG = "FileUtil2";

    /* 登记视频；已有同路径记录时先删掉旧记录。返回新记录的 Uri，失败为 null */
    public static Uri insertVideo(Context context, String path, long time, int width, int height, long duration) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        ContentResolver resolver = context.getContentResolver();
        try {
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            // no earlier record of this path
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            values.put(MediaStore.Video.Media.TITLE, file.getName());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, mimeOf(path));
            values.put(MediaStore.Video.Media.DATE_TAKEN, time);
            values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
            values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
            values.put(MediaStore.Video.Media.SIZE, file.length());
            values.put(MediaStore.Video.Media.WIDTH, width);
            values.put(MediaStore.Video.Media.HEIGHT, height);
            values.put(MediaStore.Video.Media.DURATION, duration);
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            notifyMediaScan(context, path);
            return uri;
        } catch (Exception e) {
            Logger2.e(TAG, "insertVideo " + path + " failed: " + e);
            notifyMediaScan(context, path);
            return null;
        }
    }

    public static Uri insertVideoToGallery(Context context, String path, long time, int width, int height, long duration) {
        return insertVideo(context, path, time, width, height, duration);
    }

    public static Uri insertVideoToMediaStore(Context context, String path, long time, int width, int height, long duration) {
        return insertVideo(context, path, time, width, height, duration);
    }

    public static Uri saveMediaRecord(Context context, String path, long time, int width, int height, long duration) {
        return insertVideo(context, path, time, width, height, duration);
    }

    public static Uri saveVideoInfo(Context context, String path, long time, int width, int height, long duration) {
        return insertVideo(context, path, time, width, height, duration);
    }

    private static String mimeOf(String path) {
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".3gp")) {
            return "video/3gpp";
        }
        if (lower.endsWith(".mov")) {
            return "video/quicktime";
        }
        return "video/mp4";
    }

    /* 从相册删除该路径的图片/视频记录，并删除文件 */
    public static void deleteFromGallery(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        removeRecords(context, path);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /* 文件已不存在时清掉相册中残留的记录 */
    public static void handleMissingFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path) || new File(path).exists()) {
            return;
        }
        removeRecords(context, path);
    }

    private static void removeRecords(Context context, String path) {
        ContentResolver resolver = context.getContentResolver();
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] args = {path};
        try {
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, args);
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, args);
        } catch (Exception e) {
            Logger2.e(TAG, "remove media record " + path + " failed: " + e);
        }
    }

    public static void notifyMediaScan(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        } catch (Exception e) {
            Logger2.e(TAG, "scanFile " + path + " failed: " + e);
        }
    }

    public static void scanFile(Context context, String path, long time) {
        notifyMediaScan(context, path);
    }

    public static void updateMediaStore(Context context, String path) {
        notifyMediaScan(context, path);
    }
}
