/*
 * A cover-frame picker with two display modes. Once setCoverBitmap supplies a bitmap that is not
 * recycled, only that bitmap is drawn, at two thirds of its fitted size in the middle, and touches
 * are ignored. Otherwise the view draws a strip of square thumbnails across its width, dims all of
 * it except a square selector, and lets the selector be dragged; the selector's position maps to a
 * playback time, and the shared player seeks to it. Thumbnails come from the inner FrameCache,
 * which asks QhThumbnail for frames and receives them in onFrameAvailable, which hands them to
 * messageHandler. The static fields and requestVideoFrame are shared by all instances and serve
 * one-off cover requests through a listener.
 */
package com.media.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.view.frameslide.ClipSegment;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhException;
import com.qihoo.ffmpegcmd.QhFrameCallback;
import com.qihoo.ffmpegcmd.QhThumbnail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class CoverSelectView extends View implements View.OnTouchListener {
    /**
     * Cleared by requestVideoFrame; because setTouchTarget returns it, refreshFrames and frameAt
     * stop thumbnail loading while it is false.
     */
    public static boolean interceptEnabled = true;
    static FrameListener frameListener;
    static View touchedView;
    static final int MSG_FRAME_AVAILABLE = 1006;
    private static final int MSG_FRAME_LOADED = 1007;
    /**
     * Keyed by clip key, and consulted by requestVideoFrame only for requests whose width and
     * height are both -1.
     */
    static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    static View frameOwnerView;
    Paint paint;
    FrameCache frameCache = new FrameCache();
    FrameCache secondaryFrameCache = new FrameCache();
    public boolean needsRedraw = false;
    /**
     * 变色区域左侧在屏幕中的X位置
     */
    int offsetX = -1;
    /**
     * downX and dragStartOffset hold the touch x and the selector offset at the last hit on the
     * selector; every move adds the finger's travel since downX to dragStartOffset.
     */
    float downX = 0;
    /**
     * 正在拖动
     */
    boolean dragging = false;
    int dragStartOffset;
    private Bitmap frameBitmap;
    private Bitmap coverBitmap;
    private TreeMap<Integer, ClipSegment> frameDataMap;

    /**
     * Receives the FrameResult messages that FrameCache.onFrameAvailable posts.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new SlideDataController(this);

    public CoverSelectView(Context context) {
        super(context);
        init(null, 0);
    }

    public CoverSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        paint = new TextPaint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);

        placeholder();
        setOnTouchListener(this);
    }

    /**
     * Thumbnails are square and as tall as the view, so the view height also serves as the frame
     * size throughout.
     */
    public int getVideoFrameHeight() {
        return getHeight();

    }

    /**
     * Checks bitmapCache first, then lets editor_context take the request, and only after that
     * asks QhThumbnail, through VideoFrameCallback, for the frame of the clip at lTime. A cache
     * hit is delivered synchronously through onCoverLoaded and ends the call. The listener and the
     * owner view go into static fields, so a newer request replaces an older one's listener.
     */
    public static void requestVideoFrame(int lWidth, int lHeight, FrameListener listener, View frameOwnerView, long lTime) {
        CourseLogger.log("wjw02", "Fragment_packaging_cover" + "-" + "CoverSelectView" + "-" + "getVideoFrame" + "-" + "getVideoFrame" + "-lTime>" + lTime);
        CoverSelectView.frameOwnerView = frameOwnerView;
        CoverSelectView.interceptEnabled = false;
        frameListener = listener;
        ClipsTimeData data = editor_context.getInstance().findClipsTimeData(lTime);
        if (data != null && lWidth == -1 && lHeight == -1) {
            if (bitmapCache.containsKey(data.getKey())) {
                Bitmap tmp = bitmapCache.get(data.getKey());
                if (tmp != null) {
                    if (frameListener != null)
                        frameListener.onCoverLoaded(tmp);
                    return;
                }
            }
        }

        // A true result means editor_context handles the request itself, so no thumbnail job is
        // started.
        if (editor_context.getInstance().requestCoverThumbnail(lTime, frameListener))
            return;

        QhFrameCallback cb = new VideoFrameCallback();

        List<ClipsTimeData> array = new ArrayList<>();
        // With no clip at lTime, the request goes out with an empty list.
        if (data != null)
            array.add(data);
        QhThumbnail.getInstance().getVideoThumbnail(array, lWidth, lHeight, cb, false);

        CourseLogger.log("wjw02", "Fragment_packaging_cover" + "-" + "QhVideoFrameCallback" + "-" + "99-" + ">");
    }

    /**
     * Records this view as the static touch target and returns whether frame loading may go on.
     */
    public boolean setTouchTarget(View selected) {
        touchedView = selected;
        return interceptEnabled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the static reference only while it still points here, so a detached view isn't
        // held by the static field.
        if (touchedView == this) touchedView = null;
    }

    /**
     * Maps a strip x position to a time in proportion to the view width, e.g. x 500 in a 1000 px
     * view over a 10000 ms video gives 5000. Results at or past the end become duration minus 40,
     * a result of 0 becomes 41, and any video of 80 ms or less yields 0.
     */
    public long timeForX(int x) {
        int w = getWidth();
        long lTime = PlayerLayoutControler.getInstance().getDuration();
        int frame = getVideoFrameHeight();
        long lRet = (x) * lTime / w;
        if (lRet >= lTime) // 避免超出缩略图时间边界
            lRet = lTime - 40;

        if (lTime <= 80)
            return 0;

        return lRet == 0 ? 41 : lRet;
    }

    void refreshFrames() {
        List<Integer> list = new ArrayList<Integer>();
        if (!setTouchTarget(this)) {
            frameCache.stopLoading();
            return;
        }

        int w = getWidth();
        int videoFrameHeight = getVideoFrameHeight();
        // One position per square thumbnail, e.g. width 1000 and height 100 give x 0, 100, ...,
        // 900.
        for (int x = 0; x < w; x += videoFrameHeight) list.add(Integer.valueOf(x));
        frameCache.resetLoading();
        frameCache.loadFrames(list, videoFrameHeight, videoFrameHeight);
    }

    Bitmap frameAt(int position) {
        Bitmap x = frameCache.getCachedFrame(position);

        if (x == null || x.isRecycled()) {
            // A missing or recycled frame is drawn as the shared placeholder until loading
            // delivers it; a refresh starts only when none is in progress, so repeated draws don't
            // stack requests.
            x = FrameSlideResources.viewBackground;

            // start async loading
            if (!setTouchTarget(this)) frameCache.stopLoading();
            if (!frameCache.isLoading()) refreshFrames();
        }

        return x;
    }

    /**
     * Fits the cover bitmap's aspect ratio into the view, shrinks the result to two thirds and
     * centers it. For a 900x600 view and a 1920x1080 bitmap, the wider ratio fills the width with
     * height 506; two thirds gives 600x337, placed at left 150, top 132, right 750, bottom 469.
     */
    public Rect getGridRect() {
        float height = getHeight();
        float width = getWidth();

        Rect rect = new Rect();
        float or = coverBitmap.getWidth();
        float ir = coverBitmap.getHeight();
        if (or / ir > width / height) {
            float target = ir * width / or;
            rect.right = (int) width;
            rect.top = (int) ((height / 2) - (target / 2));
            rect.bottom = rect.top + (int) target;
        } else {
            float target = or * height / ir;
            rect.left = (int) ((width / 2) - (target / 2));
            rect.right = rect.left + (int) target;
            rect.bottom = (int) height;
        }

        // Reduces the fitted rect to its width and height at the origin before scaling.
        rect.right -= rect.left;
        rect.bottom -= rect.top;
        rect.left = 0;
        rect.top = 0;
        rect.bottom = 2 * rect.bottom / 3;
        rect.right = 2 * rect.right / 3;

        int w = rect.width();
        int h = rect.height();

        rect.left = (int) ((width / 2) - rect.width() / 2);
        rect.right = rect.left + w;
        rect.top = (int) ((height / 2) - h / 2);
        rect.bottom = rect.top + h;
        // The swaps keep left <= right and top <= bottom, so the returned rect is never inverted.
        if (rect.right < rect.left) {
            int tmp = rect.right;
            rect.right = rect.left;
            rect.left = tmp;
        }

        if (rect.bottom < rect.top) {
            int tmp = rect.bottom;
            rect.bottom = rect.top;
            rect.top = tmp;
        }

        return rect;
    }

    void drawCoverBitmap(Canvas canvas) {
        Rect rect = getGridRect();
        // A null source rect draws the whole bitmap scaled into rect.
        canvas.drawBitmap(coverBitmap, null, rect, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A live cover bitmap replaces the whole strip and the selector.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            drawCoverBitmap(canvas);
            return;
        }

        int w = getWidth();
        int h = getHeight();
        Rect dest = new Rect();
        Rect dest2 = new Rect();
        int frame = getVideoFrameHeight();
        // dest starts as the first frame-sized square at the top left and steps right by one frame
        // for each thumbnail.
        dest.bottom = dest.top + frame;
        dest.right = dest.left + frame;
        for (int x = 0; x < w; x += frame) {
            Bitmap bmp = frameAt(x);
            if (bmp != null && !bmp.isRecycled()) {
                canvas.drawBitmap(bmp, null, dest, null);
            }
            dest.left += frame;
            dest.right += frame;

        }

        dest.left = 0;
        dest.right = w;

        // set initial position
        if (offsetX == -1) {
            // offsetX -1 means unset: the first strip draw centers the selector (width 1000 and
            // frame 100 give 450) and seeks the player to match.
            offsetX = w / 2 - frame / 2; // 初始化在中间位置时添加偏移
            seekToCurrent();
        }

        dest2.top = dest.top;
        dest2.bottom = dest.bottom;
        dest2.left = offsetX;
        dest2.right = dest2.left + frame;

        // draw handles

        canvas.save();
        canvas.clipRect(dest); // 限定作用区域到控件显示范围
        // Region.Op.XOR is not allowed as a clip op from API 28, so newer versions clip out the
        // selector rect instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            canvas.clipOutRect(dest2); //新的可用于裁剪的区域大小设置
        else canvas.clipRect(dest2, Region.Op.XOR);
        // The clip keeps the whole band except the selector square, so the 50% black fill dims
        // every thumbnail but the selected one.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        canvas.drawRect(dest, paint);
        canvas.restore();

        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(com.media.editor.util.DensityUtil.dip2px(getContext(), 1.5F));
        paint.setColor(0xFFFECC02);
        // Each side is inset by 1 dp so the 1.5 dp yellow stroke sits inside the selector square.
        dest2.bottom -= com.media.editor.util.DensityUtil.dip2px(getContext(), 1F);
        dest2.right -= com.media.editor.util.DensityUtil.dip2px(getContext(), 1F);
        dest2.left += com.media.editor.util.DensityUtil.dip2px(getContext(), 1F);
        dest2.top += com.media.editor.util.DensityUtil.dip2px(getContext(), 1F);
        canvas.drawRect(dest2, paint);
        canvas.restore();

        return;
    }

    /**
     * Maps offsetX over its range, 0 to width minus frame, onto the video duration. With width
     * 1000, frame 100 and duration 9000, offset 450 gives 4500 ms, and offset 900 gives 9000,
     * which is clamped to 8996.
     */
    public long getCurrentTime() {
        int w = getWidth();
        int videoHeight = getVideoFrameHeight();
        long lTime = PlayerLayoutControler.getInstance().getDuration();
        int nWidthMax = w - videoHeight;

        long lRet = offsetX * lTime / nWidthMax;

        if (lRet >= lTime)
            lRet = lTime - 4;

        CourseLogger.log("wjw02", "Fragment_packaging_cover" + "-" + "getCurrentTime" + "-frame->" + videoHeight + "-w->" +
                nWidthMax + "-mnOffsetsX->" + offsetX + "-lTime->" + lTime);
        return lRet;
    }

    /**
     * 根据当前滑块位置查找对应的时间点(毫秒值)
     */
    void seekToCurrent() {
        // While playing, the player is paused before seeking; while paused, its pending seeks are
        // cleared first instead.
        long lCurTime = getCurrentTime();
        /*****************执行seek,预览更新************/
        if (!PlayerLayoutControler.getInstance().isPlaying()) {
            CourseLogger.log("wjw02", "Fragment_packaging_cover" + "-" + "SeekToCurrent" + "-"   + "01" + "-lCurTime->" + lCurTime);

            PlayerLayoutControler.getInstance().clearSeekVector();
            PlayerLayoutControler.getInstance().seekTo(lCurTime);
        } else {
            CourseLogger.log("wjw02", "Fragment_packaging_cover" + "-" + "SeekToCurrent" + "-" + "02" + "-lCurTime->" + lCurTime);

            PlayerLayoutControler.getInstance().pause();
            PlayerLayoutControler.getInstance().seekTo(lCurTime);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a cover bitmap is shown, touches are passed on unhandled.
        if (coverBitmap != null && !coverBitmap.isRecycled()) return false;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // 最后是处理缩略图滚动事件
                int frame = getVideoFrameHeight();
                int h = getHeight();
                float x = event.getX();
                float y = event.getY();
                int offset = offsetX;
                // The hit zone is the selector square widened by a third of the frame on every
                // side, e.g. frame 90 gives 30 px of slack.
                if (x > offset - frame / 3 && x < offset + frame + frame / 3 &&
                        y > h / 2 - frame / 2 - frame / 3 && y < h / 2 + frame / 2 + frame / 3) {
                    dragging = true;
                    downX = x;
                    dragStartOffset = offset;
                } else {
                    dragging = false;
                }

                int w = getWidth();

                // On a hit x equals downX, so the selector stays put. On a miss the values from
                // the last hit are reused, so the selector moves by the distance from that earlier
                // touch; before any hit both are 0, so it moves to x. The result is then clamped
                // to 0 through width minus frame.
                offsetX = dragStartOffset + (int) (x - downX);
                if (offsetX < 0)
                    offsetX = 0;
                if (offsetX > w - frame)
                    offsetX = w - frame;

                seekToCurrent();
                needsRedraw = true;
                invalidate();

                break;
            }
            case MotionEvent.ACTION_UP: {
                dragging = false;
                invalidate();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    float x = event.getX();
                    int w = getWidth();
                    int frame = getVideoFrameHeight();

                    // The selector follows the finger's total travel since the down event rather
                    // than per-move steps, so rounding errors don't add up.
                    offsetX = dragStartOffset + (int) (x - downX);
                    if (offsetX < 0) offsetX = 0;
                    if (offsetX > w - frame) offsetX = w - frame;
                    //offsetX为缩略图区域左侧相距控件左侧距离

                    seekToCurrent();
                    needsRedraw = true;
                    invalidate();
                }
                break;
            }
        }
        // Returning true keeps the rest of the gesture coming to this listener; false leaves it to
        // the view's own handling.
        if (dragging)
            return true;

        return false;
    }

    public void setCoverBitmap(Bitmap bmp) {
        coverBitmap = bmp;
        invalidate();
    }

    public void setFramesData(TreeMap<Integer, ClipSegment> data) {
        frameDataMap = data;
    }

    private void placeholder() { // 占位图

    }

    /**
     * The listener for requestVideoFrame; a bitmapCache hit calls onCoverLoaded directly.
     */
    public interface FrameListener {
        void onCoverUnavailable();

        void onCoverLoaded(Bitmap frame);
    }

    /**
     * Carries one decoded frame through a Message, together with the cache that asked for it and
     * its clip data.
     */
    class FrameResult {
        Bitmap bitmap;
        FrameCache cache;
        ClipsTimeData clipData;
    }

    class FrameCache implements QhFrameCallback {
        /**
         * frameBitmaps and frameTimes are keyed by strip x position, not by time; frameKeys maps a
         * clip key back to the x position that requested it.
         */
        HashMap<Long, Bitmap> frameBitmaps = new HashMap<Long, Bitmap>();
        List<Long> frameTimes = new ArrayList<Long>();
        HashMap<String, Long> frameKeys = new HashMap<String, Long>();
        boolean loading;

        /**
         * Reuses thumbnails editor_context already holds and sends the rest to QhThumbnail with
         * this cache as the callback; the request goes out even when the list is empty.
         */
        void loadFrames(List<Integer> times, int width, int height) {
            this.resetLoading();
            loading = true;

            List<ClipsTimeData> array = new ArrayList<>();
            for (int i = 0; i < times.size(); ++i) {
                frameTimes.add(Long.valueOf(times.get(i)));
                long lTime = timeForX(times.get(i));
                Bitmap bitmap = editor_context.getInstance().getThumbAtTime(lTime);
                ClipsTimeData data = editor_context.getInstance().findClipsTimeData(lTime);
                if (bitmap != null) { // 已经在其他地方的播放器中解码加载提前处理了,更新缓存数据到cache
                    frameBitmaps.put((long) times.get(i).intValue(), bitmap);
                    frameKeys.put(data.getKey(), (long) times.get(i).intValue());
                } else if (data != null) { // 交给加载器去处理、 虽然最后同样会处理,避免后期的错误处理，这里作检查过滤
                    array.add(data);
                    frameKeys.put(data.getKey(), (long) times.get(i).intValue());
                }
            }

            QhThumbnail.getInstance().getVideoThumbnail(array, width, height, this, false);
        }

        void stopLoading() {
            loading = false;
        }

        /**
         * True only when loading has stopped and at least one bitmap is stored.
         */
        boolean hasCachedFrames() {
            if (!loading && frameBitmaps.size() > 0) return true;
            return false;
        }

        boolean isLoading() {
            return loading;
        }

        /**
         * Finds the x position by clip key and stores the bitmap there; keys that were never
         * requested are ignored. Loading counts as finished once there are at least as many
         * bitmaps as listed positions.
         */
        void storeFrame(ClipsTimeData data, Bitmap bitmap) {
            if (frameKeys.containsKey(data.getKey())) {
                long time = frameKeys.get(data.getKey());
                frameBitmaps.put(time, bitmap);
            }
            if (frameBitmaps.size() >= frameTimes.size()) {
                loading = false;
            }
        }

        @Override
        public void onFrameAvailable(Bitmap bmp, ClipsTimeData data) {
            CourseLogger.log("wjw02", "Fragment_packaging_cover" + "-" + "VideosFrameCache" + "-" + "onFrameAvailable" + "-bmp->" + bmp);

            Message msg = new Message();
            FrameResult res = new FrameResult();
            res.bitmap = bmp;
            res.cache = this;
            res.clipData = data;
            msg.what = MSG_FRAME_AVAILABLE;
            msg.obj = res;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onError(QhException e) {
            CourseLogger.log("wjw02", "Fragment_packaging_cover" + "-" + "VideosFrameCache" + "-" + "onError" + "-QhException->" + e);
            // Clearing the flag lets the next frameAt miss start a fresh refresh.
            loading = false;
        }

        /**
         * Only the position list is cleared; bitmaps already stored stay in frameBitmaps under
         * their x keys and are found again when the same positions are listed.
         */
        void resetLoading() {
            loading = false;
            if (frameTimes != null)
                frameTimes.clear();
        }

        /**
         * Returns null when nothing is cached or when time lies outside the listed range;
         * otherwise it needs an exact match. With positions 0, 100, ..., 900, a time of 300 can
         * hit and 150 cannot.
         */
        Bitmap getCachedFrame(int time) {
            if (frameBitmaps.size() == 0 || frameTimes.size() == 0) return null;
            if (time < frameTimes.get(0) || time > frameTimes.get(frameTimes.size() - 1)) {
                return null;
            }

            for (int i = 0; i < frameTimes.size(); ++i) {
                if (time == frameTimes.get(i)) {
                    if (frameBitmaps.containsKey(frameTimes.get(i))) {
                        return frameBitmaps.get(frameTimes.get(i));
                    } else return null;
                }
            }
            return null;
        }
    }
}
