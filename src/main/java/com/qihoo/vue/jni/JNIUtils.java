package com.qihoo.vue.jni;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.FileOutputStream;

/**
 * Frame grabs of the editing engine: frames of a video saved as JPEG files.
 */
public final class JNIUtils {
    private JNIUtils() {
    }

    /**
     * Saves count frames of src (evenly over its length; one frame = the first) scaled to width x
     * height as JPEG into dst (dst, then dst_1, dst_2 … for more frames). 0 on success, -1 when
     * the video cannot be read or written.
     */
    public static int getFrame(String src, String dst, int count, int width, int height) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(src);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationUs = d == null ? 0 : Long.parseLong(d) * 1000L;
            int n = Math.max(1, count);
            for (int i = 0; i < n; i++) {
                long t = n == 1 ? 0 : durationUs * i / n;
                Bitmap frame = r.getFrameAtTime(t, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    return -1;
                }
                Bitmap scaled = width > 0 && height > 0 ? ThumbnailUtils.extractThumbnail(frame, width, height) : frame;
                String path = i == 0 ? dst : dst + "_" + i;
                try (FileOutputStream out = new FileOutputStream(path)) {
                    scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            return 0;
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                r.release();
            } catch (Exception ignore) {
                // already released
            }
        }
    }
}
