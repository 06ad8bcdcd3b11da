package com.media.editor.uiInterface;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.qihoo.qme_glue.ThumbCallback;

import com.media.editor.Course.CourseLogger;

/**
 * Reads one frame of a video file for editor_context.getThumbnail and hands it to the callback
 * (null when the file cannot be read). Runs on a background thread; the callback decides where
 * its result goes.
 */
class VideoThumbTask implements Runnable {
    final String path;
    final long timeMs;
    final int width;
    final int height;
    final ThumbCallback callback;

    VideoThumbTask(String path, long timeMs, int width, int height, ThumbCallback callback) {
        this.path = path;
        this.timeMs = timeMs;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            frame = retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // A size of 0 keeps the frame as decoded.
            if (frame != null && width > 0 && height > 0) {
                Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                if (scaled != frame) {
                    frame.recycle();
                }
                frame = scaled;
            }
        } catch (Exception e) {
            CourseLogger.info("editor_context", "VideoThumbTask-failed-" + path + "->" + e);
            frame = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onThumbFinish(frame, timeMs);
        }
    }
}
