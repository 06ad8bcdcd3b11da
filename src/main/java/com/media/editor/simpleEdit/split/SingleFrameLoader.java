/*
 * Single-track version of the thumbnail loader. getCachedFrame serves frames from the shared
 * FrameCache during drawing and can post a load. loadFrames requests the missing frames of the
 * track's visible clips from FrameControl in one batch. onFrameAvailable posts each result to the
 * handler, which caches it and redraws the track on the Looper of the thread that created the
 * loader.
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
 * 单轨缩略图加载器
 * 加载 track 的缩略图
 */
public class SingleFrameLoader implements QhVideoFrameCallback {

    /**
     * These values must match the literal case values in SingleFrameLoaderHandler.
     */
    private static final int MSG_FRAME_READY = 2000;
    private static final int MSG_LOAD = 2001;
    private static final int MSG_REFRESH = 2002;

    /**
     * Set once on the first loadFrames call, so only the first 500 ms after it are throttled.
     */
    private long lastCheckTime = -1;
    private int frameWidth = 0;
    private int frameHeight = 0;
    SplitVideoSlideView track;
    /**
     * Misses queued by getCachedFrame and removed by the handler as frames arrive; loadFrames does
     * not read this list.
     */
    List<ClipTimeData> pendingClips =  new ArrayList<>();
    private long frameDuration = 2000;

    @SuppressLint("HandlerLeak")
    private Handler handler = new SingleFrameLoaderHandler(this);

    public SingleFrameLoader() {
    }

    /**
     * Frames are requested square, width by width pixels.
     */
    public void setTrack(SplitVideoSlideView track, int width) {
        this.frameWidth = width;
        this.frameHeight = width;
        this.track = track;
    }


    /**
     * 获取缩略图
     */
    public Bitmap getCachedFrame(String filePath, long timeDiff, long duration, boolean immediate, boolean forceRefresh) {
        // Kept so that loadFrames checks missing frames with the duration of the latest draw.
        frameDuration = duration;

        FrameCache.FrameResult result = FrameCache.getInstance().getFrame(filePath, timeDiff, duration);
        Bitmap frame = null;
        // A bitmap is used only when status is positive and the bitmap exists and is not recycled;
        // otherwise null is returned.
        if (result.status > 0&& result.bitmap != null && !result.bitmap.isRecycled()) {
            frame = result.bitmap;
        }
        // Status 2 returns the bitmap and still queues the clip.
        if (frame == null || result.status == 2) {
            ClipTimeData clip = new ClipTimeData();
            clip.strFilePath = filePath;
            clip.lTimeDiff = timeDiff;
            if (!pendingClips.contains(clip)) {
                pendingClips.add(clip);
            }
        }
        if (forceRefresh) {
            // Dropping queued loads first means a burst of delayed calls within 20 ms produces a
            // single loadFrames run.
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
     * 加载单轨缩略图
     */
    void loadFrames() {
        if (lastCheckTime == -1) {
            lastCheckTime = System.currentTimeMillis();
        }
        long currTime = System.currentTimeMillis();
        if (currTime < lastCheckTime) {
            currTime = lastCheckTime;
        }
        // Example: with the first call at t=0, a call at t=200 gives a gap of 200, under 500, so
        // only a redraw is posted 20 ms later. The clamp above keeps a clock step backwards from
        // giving a negative gap.
        if (currTime < lastCheckTime || currTime - lastCheckTime < 500) {
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 20);
            return;
        }

        if (track == null) {
            return;
        }

        // 获取轨道的 clip 位置
        List<ClipPosition> positions = track.getDataController().getVisiblePositions();
        List<ClipTimeData> tmp= new ArrayList();
        for (int i = 0; i < positions.size(); i++) {
            ClipFrameInfo info = track.getDataController().getFrameInfo(positions.get(i).trackIndex, positions.get(i).clipIndex);
            if (info == null) continue;

            if (FrameCache.getInstance().isFrameMissing(info.filePath, info.timeDiff, frameDuration)) {
                ClipTimeData clip = new ClipTimeData();
                clip.strFilePath = info.filePath;
                clip.lTimeDiff = info.timeDiff;
                tmp.add(clip);
            }
        }
        // An empty list sends no request; results come back one at a time through
        // onFrameAvailable.
        if (tmp.size() > 0) {
            FrameControl.getInstance().getFrameAsyncEx(tmp, frameWidth, frameHeight, this, true);
        }
        return;
    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipTimeData clip) {
        SingleFrameResult r = new SingleFrameResult();
        r.bitmap = bitmap;
        r.clipData = clip;
        Message msg = new Message();
        msg.what = MSG_FRAME_READY;
        msg.obj = r;
        handler.sendMessage(msg);
    }

    /**
     * Failures are ignored, so nothing is retried and the clip remains pending.
     */
    @Override
    public void onError(QhException e) {
        // 忽略错误
    }

    class SingleFrameResult {
        Bitmap bitmap;
        ClipTimeData clipData;
    }

}
