/*
 * Loads thumbnail frames for two SplitVideoSlideView tracks through the shared FrameCache and
 * FrameControl. While drawing, views call getCachedFrame, which returns what the cache holds,
 * records misses in pendingClips and, when asked, posts a load message. The handler then runs
 * loadFrames. It collects the visible clips of both tracks whose frames are missing, interleaves
 * them and requests them in one asynchronous batch with this object as callback. Each decoded
 * frame is posted back through the handler, which caches it and redraws both tracks, and both
 * tracks must be set before any loading or redraw happens.
 */
package com.media.editor.simpleEdit.split;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.media.editor.view.frameslide.ClipFrameInfo;
import com.media.editor.view.frameslide.ClipPosition;
import com.media.editor.view.frameslide.FrameCache;
import com.media.editor.video.FrameControl;
import com.qihoo.vue.QhException;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 双轨缩略图加载器
 * 同时加载 firstTrack 和 secondTrack 的缩略图
 */
public class DualFrameLoader implements QhVideoFrameCallback {

    /**
     * These values must stay equal to the literal case values 2000, 2001 and 2002 in
     * DualFrameLoaderHandler, which does not use these constants.
     */
    private static final int MSG_FRAME_READY = 2000;
    private static final int MSG_LOAD = 2001;
    private static final int MSG_REFRESH = 2002;

    /**
     * Set on the first loadFrames call and never moved afterwards, so only the first 500 ms after
     * that call are throttled.
     */
    private long lastCheckTime = -1;
    private int frameWidth = 0;
    private int frameHeight = 0;
    SplitVideoSlideView secondTrack;
    SplitVideoSlideView firstTrack;
    /**
     * Clips queued by getCachedFrame and removed by the handler when their frame arrives;
     * loadFrames builds its own request lists and does not read this one.
     */
    List<ClipTimeData> pendingClips =  new ArrayList<>();
    /**
     * Duration passed to the latest getCachedFrame call, reused by loadFrames when asking the
     * cache which frames are missing.
     */
    private long frameDuration = 2000;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the loader, and all loads and frame results run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new DualFrameLoaderHandler(this);

    public DualFrameLoader() {
    }

    /**
     * Both setters write the same square size (height equals width), so whichever track is set
     * last decides the size of every request.
     */
    public void setFirstTrack(SplitVideoSlideView track, int width) {
        this.frameWidth = width;
        this.frameHeight = width;
        this.firstTrack = track;
    }


    public void setSecondTrack(SplitVideoSlideView track, int width) {
        this.frameWidth = width;
        this.frameHeight = width;
        this.secondTrack = track;

    }

    /**
     * 获取缩略图
     */
    public Bitmap getCachedFrame(String filePath, long timeDiff, long duration, boolean immediate, boolean forceRefresh) {
        // Remembered so the next loadFrames pass checks frames against the duration of the latest
        // draw call.
        frameDuration = duration;

        FrameCache.FrameResult result = FrameCache.getInstance().getFrame(filePath, timeDiff, duration);
        Bitmap frame = null;
        // A bitmap is usable only when status is above zero and it exists and is not recycled;
        // otherwise null is returned.
        if (result.status > 0&& result.bitmap != null && !result.bitmap.isRecycled()) {
            frame = result.bitmap;
        }
        // Status 2 returns its bitmap but still queues the clip; the contains check, which relies
        // on ClipTimeData equality, keeps a repeated redraw from adding it again.
        if (frame == null || result.status == 2) {
            ClipTimeData clip = new ClipTimeData();
            clip.strFilePath = filePath;
            clip.lTimeDiff = timeDiff;
            if (!pendingClips.contains(clip)) {
                pendingClips.add(clip);
            }
        }
        if (forceRefresh) {
            // Removing queued loads first collapses a burst of draw calls into one, so with
            // immediate false only the last call within 20 ms runs loadFrames.
            handler.removeMessages(MSG_LOAD);
            if (immediate) {
                handler.sendEmptyMessage(MSG_LOAD);
            } else {
                handler.sendEmptyMessageDelayed(MSG_LOAD, 20);
            }
        }
        return frame;
    }

    /**
     * 加载两轨缩略图
     */
    void loadFrames() {
        if (lastCheckTime == -1) {
            lastCheckTime = System.currentTimeMillis();
        }
        long currTime = System.currentTimeMillis();
        if (currTime < lastCheckTime) {
            currTime = lastCheckTime;
        }
        // Example: the first call at t=1000 sets lastCheckTime to 1000, and a call at t=1300 gives
        // a gap of 300, under 500, so it only posts a redraw 20 ms later and requests nothing; at
        // t=1600 the gate passes. The clamp above keeps a backwards clock from giving a negative
        // gap.
        if (currTime < lastCheckTime || currTime - lastCheckTime < 500) {
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 20);
            return;
        }

        // Both tracks are required; with either one missing nothing is requested and no redraw is
        // posted.
        if (firstTrack == null || secondTrack == null) {
            return;
        }

        // 获取两轨的 clip 位置
        List<ClipPosition> positions1 = firstTrack.getDataController().getVisiblePositions();
        List<ClipPosition> positions2 = secondTrack.getDataController().getVisiblePositions();
        List<ClipTimeData> tmp0 = new ArrayList();

        List<ClipTimeData> tmp1 = new ArrayList();
        List<ClipTimeData> tmp2 = new ArrayList();

        for (int i = 0; i < positions1.size(); i++) {
            ClipFrameInfo info = firstTrack.getDataController().getFrameInfo(positions1.get(i).trackIndex, positions1.get(i).clipIndex);
            if (info == null) continue;

            // Only frames the cache reports missing are requested, so visible clips that are
            // already cached add nothing to the batch.
            if (FrameCache.getInstance().isFrameMissing(info.filePath, info.timeDiff, frameDuration)) {
                ClipTimeData clip = new ClipTimeData();
                clip.strFilePath = info.filePath;
                clip.lTimeDiff = info.timeDiff;
                tmp1.add(clip);
            }
        }
        for (int i = 0; i < positions2.size(); i++) {
            ClipFrameInfo info = secondTrack.getDataController().getFrameInfo(positions2.get(i).trackIndex, positions2.get(i).clipIndex);
            if (info == null) continue;

            if (FrameCache.getInstance().isFrameMissing(info.filePath, info.timeDiff, frameDuration)) {
                ClipTimeData clip = new ClipTimeData();
                clip.strFilePath = info.filePath;
                clip.lTimeDiff = info.timeDiff;
                tmp2.add(clip);
            }
        }
        // 两轨交替排列
        int max = Math.max(tmp1.size(), tmp2.size());
        for (int i = 0; i < max; i++) {
            if (i < tmp1.size()) {
                tmp0.add(tmp1.get(i));
            }
            if (i < tmp2.size()) {
                tmp0.add(tmp2.get(i));
            }
        }
        if (tmp0.size() > 0) {
            FrameControl.getInstance().getFrameAsyncEx(tmp0, frameWidth, frameHeight, this, true);
        }
        return;
    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipTimeData clip) {
        // Posting the result hands the cache write and the invalidation to the handler's thread
        // instead of running them on the calling thread.
        DualFrameResult r = new DualFrameResult();
        r.bitmap = bitmap;
        r.clipData = clip;
        Message msg = new Message();
        msg.what = MSG_FRAME_READY;
        msg.obj = r;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(QhException e) {
        // 忽略错误
    }

    /**
     * Message payload that pairs a decoded bitmap with its clip; DualFrameLoaderHandler reads it.
     */
    class DualFrameResult {
        Bitmap bitmap;
        ClipTimeData clipData;
    }

}
