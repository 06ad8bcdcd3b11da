/*
 * Supplies timeline thumbnails: the request methods answer at once from FrameCache and, when a
 * frame is absent or only approximate, note it and schedule a debounced load message.
 * LoaderHandler then runs loadFrames, which collects the frames still missing, taken either from
 * the pending list or from FrameSlideManager's clip positions, and hands them to FrameControl with
 * this object as the callback. Each delivered frame is posted back as a message, so the cache
 * write and the view invalidation happen on the handler's thread.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.scan.MediaScanner2;
import com.media.editor.video.FrameControl;
import com.qihoo.vue.QhException;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴帧预览加载器：优先从缓存获取帧，缺失时通过 FrameControl 异步抽帧。
 */
public class FrameLoader implements QhVideoFrameCallback {
    /**
     * These are the codes LoaderHandler dispatches on; the calls below use the same values as
     * literals.
     */
    private static final int MSG_FRAME_READY = 2000;
    private static final int MSG_LOAD_FRAMES = 2001;
    private static final int MSG_INVALIDATE  = 2002;
    View                     view;
    List<ClipTimeData>       pendingFrames;
    private FrameSlideManager slideManager;
    /**
     * It is built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs this loader.
     */
    @SuppressLint("HandlerLeak")
    private Handler           handler;
    private long              currentTime;
    private int               width;
    private int               height;
    private boolean           useCustomList;
    private long              lastLoadTime;
    private ClipTimeData      tempKey;

    public FrameLoader(View view, FrameSlideManager slideManager, int height, boolean useCustomList) {
        this.lastLoadTime = -1L;
        this.pendingFrames = new ArrayList<>();
        this.currentTime = 2000L;
        this.width = 0;
        this.height = 0;
        this.useCustomList = false;
        this.tempKey = new ClipTimeData();
        this.handler = new LoaderHandler(this);
        this.view = view;
        this.slideManager = slideManager;
        this.width = height;
        this.height = height;
        this.useCustomList = useCustomList;
    }
    /**
     * 请求指定 ClipFrameInfo 对应时间的帧（优先从缓存获取，必要时发起加载）。
     *
     * @param info 帧信息（包括文件路径和时间）。
     * @param time 允许的时间容差。
     * @param keepLast 是否立即触发加载（否则延迟 20ms）。
     * @param load 是否触发后台加载。
     * @return 缓存的 Bitmap（可能为 null）。
     */
    public Bitmap requestClipFrame(ClipFrameInfo info, long time, boolean keepLast, boolean load) {
        if (info == null) {
            return null;
        }
        // Kept as the tolerance that loadFrames later passes to isFrameMissing.
        this.currentTime = time;
        FrameCache.FrameResult result = FrameCache.getInstance().getFrame(info.filePath, info.timeDiff, time);
        Bitmap result2 = null;
        // Any found frame is returned, including an approximate status 2 frame; a recycled or
        // evicted bitmap becomes null.
        if (result.status > 0) {
            if (result.bitmap == null || result.bitmap.isRecycled()) {
                result2 = null;
            } else {
                result2 = result.bitmap;
            }
        }
        // tempKey is reused for the pending lookup, which goes through ClipTimeData.equals; a
        // frame that is already pending schedules no new load.
        if (this.tempKey == null) {
            this.tempKey = new ClipTimeData();
        }
        this.tempKey.strFilePath = info.filePath;
        this.tempKey.lTimeDiff = info.timeDiff;
        if (this.pendingFrames.contains(tempKey)) {
            return result2;
        } else if (load) {
            // Removing the queued message first makes a burst of requests collapse into one load:
            // without keepLast, each call pushes the load 20 ms further out.
            this.handler.removeMessages(2001);
            if (keepLast) {
                this.handler.sendEmptyMessage(2001);
            } else {
                this.handler.sendEmptyMessageDelayed(2001, 20);
            }
        }
        return result2;
    }

    /**
     * 请求指定文件在给定时间的帧（优先缓存，必要时写入 pending 队列并异步加载）。
     *
     * @param filePath 文件路径。
     * @param time 请求时间。
     * @param duration 允许的时间容差。
     * @param keepLast 是否立即触发加载（否则延迟 20ms）。
     * @param load 是否触发加载。
     * @return 缓存帧或 null。
     */
    public Bitmap requestFrame(String filePath, long time, long duration, boolean keepLast,
            boolean load) {
        FrameCache.FrameResult result = FrameCache.getInstance().getFrame(filePath, time, duration);
        Bitmap result2 = null;
        if (result.status > 0) {
            if (result.bitmap == null || result.bitmap.isRecycled()) {
                result2 = null;
            } else {
                result2 = result.bitmap;
            }
        }
        // An approximate frame is still returned for display, but its exact time is queued so that
        // the right frame gets loaded.
        if (result2 == null || result.status == 2) {
            ClipTimeData key = new ClipTimeData();
            key.strFilePath = filePath;
            key.lTimeDiff = time;
            if (!this.pendingFrames.contains(key)) {
                this.pendingFrames.add(key);
            }
        }
        if (load) {
            this.handler.removeMessages(2001);
            if (keepLast) {
                this.handler.sendEmptyMessage(2001);
            } else {
                this.handler.sendEmptyMessageDelayed(2001, 20);
            }
        }
        return result2;
    }

    /**
     * 获取对应时间轴上第 index 个时间点的预览帧（用于时间轴缩略图）。
     *
     * @param index 第几张（索引）。
     * @param clip 目标片段。
     * @param frequency 步长因子（用于抽帧频率计算）。
     * @return Bitmap 或背景占位图。
     */
    public Bitmap fetchTimelineFrame(int index, ClipInfo clip, int frequency) {
        Bitmap result2 = null;
        if (clip != null && !clip.changed && clip.thumbnail != null && !clip.thumbnail.isRecycled()) {
            result2 = clip.thumbnail;
        } else {
            result2 = null;
        }
        // Index and clip are checked before clip is used.
        if (index < 0 || clip == null) {
            return null;
        }
        // Example: interval 1000, index 3 and clip start 500 give position 3500; positions past
        // the clip end get the background, and the cache search tolerates twice the interval.
        long startTime = this.slideManager.getFrameInterval(frequency);
        long position = startTime * index + clip.lStartTime;
        if (position > clip.lEndTime) {
            return FrameSlideResources.viewBackground;
        }
        ClipTimeData frameClip = new ClipTimeData();
        frameClip.lTimeDiff = position;
        frameClip.strFilePath = clip.filePath;
        FrameCache.FrameResult result = FrameCache.getInstance().getFrame(clip.filePath, position, startTime * 2);
        // A cache hit replaces the clip thumbnail even when its bitmap is null; the thumbnail is
        // kept only when the cache has nothing near this file and time.
        if (result.status > 0) {
            result2 = result.bitmap;
        }
        if (result2 == null || result2.isRecycled()) {
            result2 = FrameSlideResources.viewBackground;
        }
        return result2;
    }

    /**
     * Loads start only once 500 ms have passed since the first call, whose time is recorded in
     * lastLoadTime; before that, the method only schedules a redraw in 20 ms. Example: with a
     * first call at 1000, a call at 1300 redraws and a call at 1600 loads. A clock that moves
     * backwards is clamped to lastLoadTime and so counts as inside the window.
     */
    void loadFrames() {
        if (this.lastLoadTime == -1L) {
            this.lastLoadTime = System.currentTimeMillis();
        }

        long now = System.currentTimeMillis();
        long delta = (now < this.lastLoadTime ? this.lastLoadTime : now);
        if (delta < this.lastLoadTime || delta - this.lastLoadTime < 500L) {
            this.handler.removeMessages(2002);
            this.handler.sendEmptyMessageDelayed(2002, 20L);
        } else {
            List<ClipTimeData> clips = new ArrayList<>();
            // Custom-list mode loads only the queued pending keys; the other mode rebuilds the
            // request from every clip position the slide manager reports and skips image files.
            if (this.useCustomList) {
                for (int i = 0; i < this.pendingFrames.size(); ++i) {
                    if (FrameCache.getInstance().isFrameMissing(this.pendingFrames.get(i).strFilePath, this.pendingFrames.get(i).lTimeDiff, this.currentTime)) {
                        clips.add(this.pendingFrames.get(i));
                    }
                }
            } else {
                List<ClipPosition> positions = this.slideManager.getAllPositions();
                positions.addAll(this.slideManager.getVisiblePositions());
                for (int j = 0; j < positions.size(); ++j) {
                    ClipFrameInfo clip = this.slideManager
                        .getFrameInfo(positions.get(j).trackIndex, positions.get(j).clipIndex);
                    if (clip != null && !MediaScanner2.isImageFile(clip.filePath)) {
                        if (FrameCache.getInstance().isFrameMissing(clip.filePath, clip.timeDiff, this.currentTime)) {
                            ClipTimeData frameClip = new ClipTimeData();
                            frameClip.strFilePath = clip.filePath;
                            frameClip.lTimeDiff = clip.timeDiff;
                            clips.add(frameClip);
                        }
                    }
                }
            }
            // When nothing is missing, FrameControl is not called and no callbacks follow.
            if (clips.isEmpty()) {
                return;
            }
            FrameControl.getInstance().getFrameAsyncEx(clips, this.width, this.height, this,
                this.useCustomList);
        }
    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipTimeData frameClip) {
        LoadedFrame frame = new LoadedFrame();
        frame.bitmap = bitmap;
        frame.clipTime = frameClip;
        Message msg = new Message();
        msg.what = 2000;
        msg.obj = frame;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onError(QhException err) {
    }

    class LoadedFrame {
        Bitmap       bitmap;
        ClipTimeData clipTime;
    }
}
