package com.media.editor.scan;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;

import com.media.editor.uiInterface.MediaData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One picked or scanned media item: a video (type 0), an image (type 1) or a draft (type 2).
 * Scanners fill path, size, lastModified (seconds), duration (ms) and the mime type; the picker
 * keeps the selection state, and LightVideoHelper keeps the probe and conversion facts.
 * Two beans are equal when their paths are equal.
 */
public class MediaBean implements Serializable, Cloneable {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_DRAFT = 2;

    public int type = -1;
    public String path;
    public String thumbPath;
    public String videoPath;
    public String displayName;
    public String mimeType;
    public long duration;
    public long size;
    // seconds since the epoch, see the scanners
    public long lastModified;
    // yyyyMMdd of lastModified, 0 until initTimeToDateId ran
    public long lastModifiedDateId;
    public int width;
    public int height;
    public int widthShow;
    public int heightShow;
    public float w_h_per;
    public int direct;
    public int direct_ori;
    public int FPS;
    public int gop;
    public int rate;
    public int bitrate;
    public int num_use;
    public boolean to_1080_p;
    public boolean damage;
    public boolean nonsupport;
    public boolean bLoaded;
    public boolean split_bg;
    public String AIType;
    public MediaData mediaData;
    /** The decoded thumbnail once a loader has made it (memory only, never saved or parcelled). */
    public transient android.graphics.Bitmap thumbImage;
    public MediaBean MediaBean_original;

    private boolean selected;
    private int selectIndex = -1;
    private boolean hasSizeConfirmByQh;

    private static Boolean sDeal4K;

    public MediaBean() {
    }

    public MediaBean(int type, String path, String thumbPath, long duration, long lastModified, String mimeType) {
        this.type = type;
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.lastModified = lastModified;
        this.mimeType = mimeType;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    public boolean isDraft() {
        return type == TYPE_DRAFT;
    }

    /**
     * Sets the type from the mime type ("video/..." or "image/..."), or from the file name when no
     * mime type is known. A type already set stays when neither tells.
     */
    public void initType() {
        if (!TextUtils.isEmpty(mimeType)) {
            String mime = mimeType.toLowerCase(Locale.US);
            if (mime.startsWith("video")) {
                type = TYPE_VIDEO;
                return;
            }
            if (mime.startsWith("image")) {
                type = TYPE_IMAGE;
                return;
            }
        }
        if (path != null) {
            if (MediaScanner2.isVideoFile(path)) {
                type = TYPE_VIDEO;
            } else if (MediaScanner2.isImageFile(path)) {
                type = TYPE_IMAGE;
            }
        }
    }

    /**
     * lastModifiedDateId becomes the day of lastModified as yyyyMMdd (e.g. 20190317); the album
     * groups its date headers by it. lastModified may hold seconds or milliseconds.
     */
    public void initTimeToDateId() {
        if (lastModified <= 0) {
            lastModifiedDateId = 0;
            return;
        }
        long millis = String.valueOf(lastModified).length() < 13 ? lastModified * 1000L : lastModified;
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
        lastModifiedDateId = Long.parseLong(day);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Takes the selection state (selected, order) of another bean for the same file.
     */
    public void synSelect(MediaBean other) {
        if (other == null) {
            return;
        }
        this.selected = other.selected;
        this.selectIndex = other.selectIndex;
    }

    public boolean hasSizeConfirmByQh() {
        return hasSizeConfirmByQh;
    }

    public void setHasSizeConfirmByQh(boolean hasSizeConfirmByQh) {
        this.hasSizeConfirmByQh = hasSizeConfirmByQh;
    }

    public boolean is4K() {
        return is4K(width, height);
    }

    /**
     * 4K means at least 3840x2160 pixels in either orientation.
     */
    public static boolean is4K(int width, int height) {
        return Math.max(width, height) >= 3840 && Math.min(width, height) >= 2160;
    }

    /**
     * Whether this device has an AVC decoder that takes 3840x2160 frames; asked once.
     */
    public static synchronized boolean isDeal4K() {
        if (sDeal4K == null) {
            boolean ok = false;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
                    for (MediaCodecInfo info : infos) {
                        if (info.isEncoder()) {
                            continue;
                        }
                        for (String t : info.getSupportedTypes()) {
                            if ("video/avc".equalsIgnoreCase(t)) {
                                MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(t).getVideoCapabilities();
                                if (caps != null && caps.isSizeSupported(3840, 2160)) {
                                    ok = true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sDeal4K = ok;
        }
        return sDeal4K;
    }

    /**
     * A picture of this item at most width x height: a frame of a video, the scaled picture of an
     * image; null when the file cannot be read.
     */
    public android.graphics.Bitmap getThumbnail(int width, int height) {
        if (path == null) {
            return null;
        }
        try {
            if (isVideo()) {
                android.media.MediaMetadataRetriever r = new android.media.MediaMetadataRetriever();
                try {
                    r.setDataSource(path);
                    android.graphics.Bitmap frame = r.getFrameAtTime(0);
                    return frame == null ? null : android.media.ThumbnailUtils.extractThumbnail(frame, width, height);
                } finally {
                    r.release();
                }
            }
            android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(path, o);
            int sample = 1;
            while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            o.inJustDecodeBounds = false;
            o.inSampleSize = sample;
            android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeFile(path, o);
            return image == null ? null : android.media.ThumbnailUtils.extractThumbnail(image, width, height);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public MediaBean clone() {
        try {
            return (MediaBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaBean)) {
            return false;
        }
        MediaBean other = (MediaBean) o;
        return path != null ? path.equals(other.path) : other.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MediaBean{type=" + type + ", path=" + path + ", duration=" + duration + ", " + width + "x" + height + "}";
    }
}
