package com.media.editor.scan;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * The system gallery for MediaScanner2: videos (and, when withImages, pictures over 10 KB) from
 * MediaStore, newest first, whose files still exist.
 */
class SystemMediaScanTask implements Runnable {
    final MediaScanner2.ScanGroupBase group;
    final Context context;
    final boolean withImages;

    SystemMediaScanTask(MediaScanner2.ScanGroupBase group, Context context, boolean withImages) {
        this.group = group;
        this.context = context;
        this.withImages = withImages;
    }

    @Override
    public void run() {
        group.videoResults = new ArrayList<>();
        group.imageResults = new ArrayList<>();
        if (group.listener != null) {
            group.listener.onScanStart();
        }
        if (context != null) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaBean.TYPE_VIDEO);
            if (withImages) {
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaBean.TYPE_IMAGE);
            }
        }
        group.state = MediaScanner2.ScanGroupBase.STATE_FINISHED;
        if (group.listener != null) {
            group.listener.onScanFinish();
        }
    }

    private void query(android.net.Uri uri, int type) {
        String[] projection = type == MediaBean.TYPE_VIDEO
                ? new String[]{"_data", "_size", "date_modified", "duration", "width", "height"}
                : new String[]{"_data", "_size", "date_modified", "width", "height"};
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, projection, null, null, "date_modified desc");
            while (c != null && c.moveToNext()) {
                MediaBean bean = new MediaBean();
                bean.type = type;
                bean.path = c.getString(c.getColumnIndexOrThrow("_data"));
                bean.size = c.getLong(c.getColumnIndexOrThrow("_size"));
                bean.lastModified = c.getLong(c.getColumnIndexOrThrow("date_modified"));
                bean.width = c.getInt(c.getColumnIndexOrThrow("width"));
                bean.height = c.getInt(c.getColumnIndexOrThrow("height"));
                if (bean.path == null || bean.path.endsWith(".m3u8") || !new File(bean.path).exists()) {
                    continue;
                }
                if (type == MediaBean.TYPE_VIDEO) {
                    bean.duration = c.getLong(c.getColumnIndexOrThrow("duration"));
                    if (bean.duration <= 0) {
                        continue;
                    }
                    group.videoResults.add(bean);
                } else if (bean.size > 10240) {
                    group.imageResults.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
