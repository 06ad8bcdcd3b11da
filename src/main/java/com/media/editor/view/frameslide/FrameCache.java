/*
 * Caches decoded video frames: a per-file TreeMap maps frame times to ClipTimeData keys, and one
 * LRU holds the bitmaps under those same key objects. putFrame fills both structures, getFrame
 * looks a time up exactly or by nearest key, and isFrameMissing decides from getFrame whether a
 * load is needed. Because the LRU can evict a bitmap while its index entry stays, a found frame
 * may still carry a null bitmap.
 */
package com.media.editor.view.frameslide;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 帧缓存：管理每个文件的帧缓存以及全局的帧LRU缓存。
 */
public class FrameCache {
    private static FrameCache             instance   = null;
    /**
     * The budget is one eighth of the maximum heap, in bytes to match FrameLruCache's byte-count
     * sizing; a 256 MB heap gives 32 MB of frames.
     */
    int                                   maxCacheSize = (int) Runtime.getRuntime().maxMemory();
    int                                   lruSize    = maxCacheSize / 8;
    LruCache<ClipTimeData, Bitmap>        frameLru   = new FrameLruCache(this, lruSize);
    private HashMap<String, FileFrames>   fileFrames = new HashMap<>();

    private FrameCache() {
    }

    /**
     * @return 单例。
     */
    public static FrameCache getInstance() {
        if (instance == null) {
            synchronized (FrameCache.class) {
                if (instance == null) {
                    instance = new FrameCache();
                }
            }
        }
        return instance;
    }

    /**
     * 获取指定文件和时间附近的帧结果。
     *
     * @param strFilePath 文件路径。
     * @param lTimeDiff 目标时间。
     * @param duration 允许的容差。
     * @return 帧结果对象。
     */
    public FrameResult getFrame(String strFilePath, long lTimeDiff, long duration) {
        FrameResult result = new FrameResult();
        if (fileFrames.containsKey(strFilePath)) {
            TreeMap<Long, ClipTimeData> frames = fileFrames.get(strFilePath).frames;
            if (frames != null) {
                if (frames.containsKey(lTimeDiff)) {
                    result.status = 1;
                    result.bitmap = frameLru.get(frames.get(lTimeDiff));
                } else {
                    findNearestFrame(result, frames, lTimeDiff, duration);
                }
            }
        }
        return result;
    }

    /**
     * 判断指定时间点的帧是否缺失。
     *
     * @param strFilePath 文件路径。
     * @param lTimeDiff 目标时间。
     * @param duration 允许容差。
     * @return true 表示缺失需要加载。
     */
    public boolean isFrameMissing(String strFilePath, long lTimeDiff, long duration) {
        if (fileFrames.containsKey(strFilePath)) {
            TreeMap<Long, ClipTimeData> frames = fileFrames.get(strFilePath).frames;
            if (frames != null) {
                // An exact index entry counts as present even after its bitmap was evicted;
                // otherwise only a status 1 result, meaning a frame closer than duration, counts
                // as present.
                if (frames.containsKey(lTimeDiff)) {
                    return false;
                }
                FrameResult result = getFrame(strFilePath, lTimeDiff, duration);
                if (result.status == 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 将一帧放入缓存。
     *
     * @param strFilePath 文件路径。
     * @param lTimeDiff 时间。
     * @param bitmap 帧图片。
     */
    public void putFrame(String strFilePath, long lTimeDiff, Bitmap bitmap) {
        if (!fileFrames.containsKey(strFilePath)) {
            FileFrames fileFrame = new FileFrames();
            fileFrames.put(strFilePath, fileFrame);
        }
        // The same ClipTimeData object becomes both the index value and the LRU key, so later
        // lookups reach the bitmap through that object.
        TreeMap<Long, ClipTimeData> frames = fileFrames.get(strFilePath).frames;
        if (frames == null) {
            frames = new TreeMap<>();
        }
        ClipTimeData tempForLruPut = new ClipTimeData();
        tempForLruPut.lTimeDiff = lTimeDiff;
        tempForLruPut.strFilePath = strFilePath;
        frames.put(lTimeDiff, tempForLruPut);
        fileFrames.get(strFilePath).frames = frames;
        frameLru.put(tempForLruPut, bitmap);
    }

    /**
     * Keys are scanned in ascending order, so the distance to lTimeDiff falls and then rises; the
     * first rise ends the search, and the last kept key is the nearest. The first key is always
     * kept, and ties keep the later key. Status becomes 1 once a kept key is closer than duration,
     * and 2 otherwise. Example: keys 0, 200000 and 400000, target 250000, duration 100000 give
     * distances 250000, then 50000 (kept, status 1), then 150000 (stop), so the result is the
     * frame at 200000 with status 1. An empty map leaves status 0.
     */
    private boolean findNearestFrame(FrameResult result, TreeMap<Long, ClipTimeData> frames, long lTimeDiff, long duration) {
        // 0,没找到;1,精确找到;2,找到了帧，但不是精确的.
        result.status = 0;
        long threshold = 100 * 1000L;
        ClipTimeData tFrame = null;
        for (long frame : frames.keySet()) {
            long absFrame = Math.abs(lTimeDiff - frame);

            if (absFrame <= threshold || tFrame == null) {
                threshold = absFrame;
                tFrame = frames.get(frame);

                if (threshold < duration) {
                    result.status = 1;
                }
            } else {
                result.bitmap = frameLru.get(tFrame);
                if (result.status == 0) {
                    result.status = 2;
                }

                break;
            }
        }

        if (tFrame != null && (result.status == 0 || result.status == 1)) {
            result.bitmap = frameLru.get(tFrame);
            if (result.status == 0) {
                result.status = 2;
            }
        }

        return true;
    }

    /**
     * 删除指定文件的帧记录。
     *
     * @param strFilePath 文件路径。
     */
    public void removeFile(String strFilePath) {
        // Only the time index is dropped; the bitmaps stay in the LRU until evicted, but getFrame
        // can no longer reach them.
        if (strFilePath == null || strFilePath.isEmpty()
            || fileFrames == null || !fileFrames.containsKey(strFilePath)) {
            return;
        }
        fileFrames.remove(strFilePath);
    }

    public class FrameResult {
        /**
         * 0 means nothing found, 1 an exact or in-tolerance frame, and 2 the nearest frame outside
         * the tolerance.
         */
        public int    status;
        public Bitmap bitmap;

        public FrameResult() {
            status = 0;
        }
    }

    /**
     * 某个文件的时间帧集合。
     */
    private class FileFrames {
        TreeMap<Long, ClipTimeData> frames;
    }
}
