package com.media.editor.util;

import android.media.MediaMetadataRetriever;

import com.media.editor.scan.MediaBean;

import java.io.File;

/** A MediaBean for one video file, with size, duration and picture size read from the file. */
public class MediaInfoUtil {

    /** The bean, or null when the file does not exist; unreadable metadata stays 0. */
    public static MediaBean getMediaBean(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        MediaBean bean = new MediaBean();
        bean.path = path;
        bean.size = file.length();
        FileUtil.MediaInfo info = FileUtil.getMediaInfo(path);
        bean.duration = info.duration;
        bean.width = info.width;
        bean.height = info.height;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if ("90".equals(rotation) || "270".equals(rotation)) {
                bean.width = info.height;
                bean.height = info.width;
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return bean;
    }
}
