/*
 * Supplies thumbnails to InterceptVideoSlideView. Video frames come from the shared FrameCache,
 * and image files are decoded once and kept in a local map. loadThumbnail returns what is ready
 * and schedules a coalesced fetch message. That fetch, requestVisibleFrames, is throttled to one
 * run per 500 ms and asks FrameControl for every visible frame the cache lacks. Decoded frames
 * return through onFrameAvailable, which hands them to the handler to cache and repaint. attach
 * must be called first to set the view and frame size.
 */
package com.media.editor.intercept;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.media.editor.aialbum.AiScanThread;
import com.media.editor.scan.MediaScanner2;
import com.media.editor.video.FrameControl;
import com.media.editor.view.frameslide.FrameCache;
import com.qihoo.vue.QhException;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThumbnailLoader implements QhVideoFrameCallback {
    /**
     * Message codes that ThumbnailHandler dispatches on; the code below passes the same numbers as
     * literals.
     */
    private static final int MSG_FRAME_READY = 2000;
    private static final int MSG_PROCESS_FRAMES = 2001;
    private static final int MSG_REFRESH_VIEW = 2002;
    /**
     * Image-file thumbnails keyed by path; clearCache sets this to null, and getCachedBitmap
     * recreates it on the next lookup.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * The last defFrameTime passed to loadThumbnail, reused when checking which visible frames are
     * missing.
     */
    private long frameTime = 2000L;
    private int frameWidth = 0;
    private int frameHeight = 0;
    /**
     * -1 means no fetch has run yet; requestVisibleFrames then treats the first call as the start
     * of its window.
     */
    private long lastRunTime = -1;
    /**
     * Handler is built with the no-argument constructor, so it binds to the Looper of the thread
     * that creates this loader, and that thread must have one.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ThumbnailHandler(this);
    InterceptVideoSlideView slideView;
    /**
     * Clips still waiting for a frame; entries are added on a cache miss and removed when message
     * 2000 delivers their bitmap.
     */
    List<ClipTimeData> pendingClips = new ArrayList<ClipTimeData>();

    /**
     * Pairs a decoded bitmap with the clip it belongs to, so both can travel in one Message.
     */
    class FrameResult {

        Bitmap bitmap;

        ClipTimeData clipTime;

        FrameResult() {
        }
    }

    public ThumbnailLoader() {
    }

    /**
     * Frames are requested as size-by-size squares.
     */
    public void attach(InterceptVideoSlideView mSLideView, int size) {
        this.frameWidth = size;
        this.frameHeight = size;
        this.slideView = mSLideView;
    }

    public Bitmap loadThumbnail(String strFilePath, long lTimeDiff, long defFrameTime, boolean now, boolean needToDecode) {
        Bitmap retBm;
        FrameCache.FrameResult result;
        Bitmap bitmap;
        this.frameTime = defFrameTime;
        retBm = null;
        // Only video files are looked up in FrameCache; any other path leaves result null.
        if (MediaScanner2.isVideoFile(strFilePath)) {
            result = FrameCache.getInstance().getFrame(strFilePath, lTimeDiff, defFrameTime);
        } else {
            result = null;
        }
        // A cached frame is used only when its status is positive and its bitmap exists and has
        // not been recycled.
        if (!(result == null || result.status <= 0 || result.bitmap == null || result.bitmap.isRecycled())) {
            retBm = result.bitmap;
        }
        // Image files ignore FrameCache and are decoded from disk once, scaled with arguments 120
        // and 120, then served from bitmapCache. getCachedBitmap runs before put, so a cache
        // nulled by clearCache is recreated first.
        if (MediaScanner2.isImageFile(strFilePath)) {
            bitmap = getCachedBitmap(strFilePath);
            if (bitmap == null) {
                bitmap = AiScanThread.scaleBitmap(BitmapFactory.decodeFile(strFilePath), 120, 120);
                this.bitmapCache.put(strFilePath, bitmap);
            }
        } else {
            bitmap = retBm;
        }
        // A clip is queued when nothing is ready, or when the cache reports status 2 even if a
        // bitmap was returned.
        if (bitmap == null || (result != null && result.status == 2)) {
            ClipTimeData clip = new ClipTimeData();
            clip.strFilePath = strFilePath;
            clip.lTimeDiff = lTimeDiff;
            if (!this.pendingClips.contains(clip)) {
                this.pendingClips.add(clip);
            }
        }
        // Removing any pending 2001 before sending coalesces bursts: ten calls with now false in
        // quick succession leave one fetch, 20 ms after the last call.
        if (needToDecode) {
            this.handler.removeMessages(2001);
            if (now) {
                this.handler.sendEmptyMessage(2001);
            } else {
                this.handler.sendEmptyMessageDelayed(2001, 20);
            }
        }
        // May return null while the frame is still being fetched; the later repaint picks it up
        // from FrameCache.
        return bitmap;
    }

    /**
     * Throttled fetch of the frames the slide view currently shows. The first call sets
     * lastRunTime to the current time and so always lands inside the window. Calls at t=0, 600 and
     * 900 ms give repaint, fetch, repaint.
     */
    void requestVisibleFrames() {
        if (this.lastRunTime == -1) {
            this.lastRunTime = System.currentTimeMillis();
        }
        long now = System.currentTimeMillis();
        if (now < this.lastRunTime) {
            // Clamping to lastRunTime means a clock that moved backwards reads as zero elapsed
            // time, not a negative one.
            now = this.lastRunTime;
        }
        // The lastRunTime is updated on every run past the 500 ms window while slideView is set,
        // whether or not any frame is missing, so the window restarts after every such run.
        if (now < this.lastRunTime || now - this.lastRunTime < 500) {
            // Inside the window only a repaint is scheduled; no later fetch is queued from here.
            this.handler.removeMessages(2002);
            this.handler.sendEmptyMessageDelayed(2002, 20);
            return;
        } else if (this.slideView == null) {
            return;
        } else {
            this.lastRunTime = now;
            List<ClipTimeData> list = this.slideView.getVisibleFrames();
            List<ClipTimeData> missingClips = new ArrayList<>();
            for (int index = 0; index < list.size(); index++) {
                ClipTimeData clipFrameInfo = list.get(index);
                // Null entries are skipped, and a frame counts as missing according to FrameCache
                // at the current frameTime.
                if (clipFrameInfo != null && FrameCache.getInstance().isFrameMissing(clipFrameInfo.strFilePath, clipFrameInfo.lTimeDiff, this.frameTime)) {
                    missingClips.add(clipFrameInfo);
                }
            }
            if (!missingClips.isEmpty()) {
                // All missing frames go out in one batch, with this loader as the callback for
                // each result.
                FrameControl.getInstance().getFrameAsyncEx(missingClips, this.frameWidth, this.frameHeight, this, true);
                return;
            }
            return;
        }
    }

    @Override
    public void onFrameAvailable(Bitmap bmp, ClipTimeData clip) {
        FrameResult result = new FrameResult();
        result.bitmap = bmp;
        result.clipTime = clip;
        Message msg = new Message();
        msg.what = 2000;
        msg.obj = result;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onError(QhException exception) {
    }

    private Bitmap getCachedBitmap(String strFilePath) {
        // On a miss, or when the map was cleared to null, this returns null; in the null case it
        // first creates an empty map so the caller can put into it.
        if (this.bitmapCache == null || !this.bitmapCache.containsKey(strFilePath)) {
            if (this.bitmapCache == null) {
                this.bitmapCache = new HashMap<>();
            }
            return null;
        }
        return this.bitmapCache.get(strFilePath);
    }

    /**
     * Drops every cached image bitmap; the map itself is recreated lazily on the next image
     * lookup.
     */
    public void clearCache() {
        if (this.bitmapCache != null) {
            this.bitmapCache.clear();
            this.bitmapCache = null;
        }
    }
}
