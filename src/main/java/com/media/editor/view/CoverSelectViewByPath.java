/*
 * A horizontal strip of video thumbnails that fills the view's width, with a draggable window one
 * tile wide whose left edge is mapped to a time in the video. After setData, the first size change
 * calls getFrames, which fills frameTimes and the frameBitmaps keys with evenly spaced times and
 * asks DmpGlue for all tiles on a background thread. Frames come back through GlueCallbackWrapper
 * into FrameCallback, fill the map and trigger redraws. Touch moves the window, reports the time
 * to the PositionListener and loads a full frame at that time. framesRequested is shared state:
 * while it is set, drawing and touch skip their own frame requests.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.MediaInfoUtil;
import com.qihoo.qme_glue.ClipsTimeData;
import com.qihoo.qme_glue.DmpBaseTask;
import com.qihoo.qme_glue.DmpGlue;
import com.qihoo.qme_glue.GlobalCallback;
import com.qihoo.qme_glue.QmeErrorInfo;
import com.qihoo.qme_glue.QmeProgressInfo;
import com.qihoo.qme_glue.QmeReverseProgressInfo;
import com.qihoo.qme_glue.QmeWarningCode;
import com.qihoo.vue.QhMediaInfo;

import common.ThreadUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class CoverSelectViewByPath extends View implements View.OnTouchListener {

    private String videoPath;
    /**
     * Tile width in pixels, which is also the selection window's width; it comes from setData, or
     * from the video's aspect ratio when that is not positive.
     */
    int frameWidth;
    int frameHeight;
    /**
     * Number of tiles in the last batch request, used to decide when the batch counts as loaded.
     */
    int frameCount;

    /**
     * Frame time to thumbnail, in tile order, because keys are inserted left to right; a null
     * value means the frame has not arrived yet.
     */
    LinkedHashMap<Long, Bitmap> frameBitmaps = new LinkedHashMap<>();

    PositionListener listener;


    private int lastWidth;
    private int lastHeight;

    /**
     * Left edge of the selection window in pixels; touch handling clamps it to
     * 0..width-frameWidth.
     */
    int offset = 0;
    /**
     * Offset when the drag started; a move adds the finger's travel since ACTION_DOWN to it.
     */
    int startOffset;
    float touchDownX = 0;

    Paint paint;
    boolean dragging = false;
    /**
     * Set on every down and drag move; nothing in this class clears it.
     */
    public boolean offsetChanged = false;
    private long duration;
    private Bitmap placeholderBitmap;
    /**
     * The same times as the map keys, indexed by tile, so onDraw can turn a tile index into a
     * time.
     */
    private ArrayList<Long> frameTimes = new ArrayList<>();
    /**
     * True from the batch request until a non-null frame arrives while the map holds frameCount
     * entries.
     */
    boolean framesRequested = false;

    public CoverSelectViewByPath(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(attrs, 0);
    }

    /**
     * One paint serves both the shade and the border. The view registers itself as its own touch
     * listener, which is how onTouch receives events.
     */
    private void initPaint(AttributeSet attrs, int defStyle) {
        paint = new TextPaint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        setOnTouchListener(this);
    }

    /**
     * Tiles take the full view height.
     */
    public int getVideoFrameHeight() {
        return getHeight();
    }

    public CoverSelectViewByPath(Context context) {
        super(context);
        initPaint(null, 0);
    }

    public CoverSelectViewByPath(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(attrs, 0);
    }

    public CoverSelectViewByPath(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Returns unless both width and height change. Going from 0x0 to 720x120 on the first
        // layout rebuilds the strip; going from 720 to 700 wide at the same height does not.
        if (w == oldw || h == oldh) {
            return;
        }
        getFrames();
        // When getFrames started no batch (missing file, short video, zero size), the full frame
        // is still loaded for a window 5 px from the left.
        if (!framesRequested) {
            startOffset(5);
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent evt) {
        // Masking drops the pointer index, so a secondary pointer's down or up maps to the default
        // case.
        final int action = evt.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int w = frameWidth;
                int frameHeight = getHeight();
                float x = evt.getX();
                float y = evt.getY();
                int startX = offset;
                // The hit zone is the window plus a third of its width on each side. With
                // frameWidth 90 and offset 200, x must lie between 170 and 320.
                if (x > startX - w / 3 && x < startX + w + w / 3) {
                    dragging = true;
                    touchDownX = x;
                    startOffset = startX;
                } else {
                    dragging = false;
                }
                int width = getWidth();

                // On a hit x equals touchDownX, so offset stays put. On a miss the touchDownX and
                // startOffset from the previous hit are used.
                offset = startOffset + (int) (x - touchDownX);

                if (offset < 0) {
                    offset = 0;
                }

                // Checked after the zero clamp. With width 720 and frameWidth 90 the window stops
                // at 630, so its right edge meets the view's edge.
                if (offset > width - w) {
                    offset = width - w;
                }
                offsetChanged = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    x = evt.getX();
                    width = getWidth();
                    w = frameWidth;
                    offset = startOffset + (int) (x - touchDownX);

                    if (offset < 0) {
                        offset = 0;
                    }

                    if (offset > width - w) {
                        offset = width - w;
                    }
                    // The listener gets the time on every drag step, not only on release.
                    notifyTimeChanged(offset);
                    offsetChanged = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.d("mtest", "ACTION_UP  mnOffsetsX: " + offset);
                dragging = false;
                // Unless a batch is still pending, the full frame is loaded at the released
                // position.
                if (!framesRequested) {
                    startOffset(offset);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Only an active drag consumes the event. Since dragging is false after ACTION_UP, this
        // branch also runs for the release and issues its own time report and frame load.
        if (dragging) {
            return true;
        } else {
            notifyTimeChanged(offset);
            if (!framesRequested) {
                startOffset(offset);
            }
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        if (frameBitmaps == null || frameBitmaps.isEmpty()) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        Rect dst = new Rect();
        int vHeight = getVideoFrameHeight();
        int index = 0;
        // dst.top is 0, so each tile spans the whole view height.
        dst.bottom = dst.top + vHeight;
        dst.right = dst.left + frameWidth;
        // Steps one tile width at a time, so the last tile may run past the right edge. With width
        // 720 and frameWidth 100 it draws 8 tiles, the last covering 700 to 800, matching the
        // rounded-up count in getFrames.
        for (int i = 0; i < viewWidth; i += frameWidth) {
            Bitmap bmp = getFrameBitmap(index);
            if (bmp != null && !bmp.isRecycled()) {
                canvas.drawBitmap(bmp, null, dst, null);
            }
            dst.left += frameWidth;
            dst.right += frameWidth;
            index++;
        }
        // dst now covers the whole strip, so the shade can be drawn across it.
        dst.left = 0;
        dst.right = viewWidth;

        //绘制阴影
        Rect windowRect = new Rect();
        windowRect.top = dst.top;
        windowRect.bottom = dst.bottom;
        windowRect.left = offset;
        windowRect.right = windowRect.left + frameWidth;

        // Clipping out the window darkens everything except the selected tile. From API 28 only
        // intersect and difference region ops are accepted, so clipOutRect is used there instead
        // of XOR.
        canvas.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipOutRect(windowRect);
        } else {
            canvas.clipRect(windowRect, Region.Op.XOR);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        canvas.drawRect(dst, paint);
        canvas.restore();

        //canvas绘制边框
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.5f));
        paint.setColor(0xfffecc02);
        // The rectangle is inset by 1 dp on each side so the 1.5 dp stroke stays mostly inside the
        // window.
        windowRect.bottom -= DensityUtil.dp2px(getContext(), 1.0f);
        windowRect.right -= DensityUtil.dp2px(getContext(), 1.0f);
        windowRect.left += DensityUtil.dp2px(getContext(), 1.0f);
        windowRect.top += DensityUtil.dp2px(getContext(), 1.0f);
        canvas.drawRect(windowRect, paint);
        canvas.restore();
    }

    /**
     * Must run before the first size change, since onSizeChanged reads videoPath and frameWidth. A
     * width of zero or less asks getFrames to derive it.
     */
    public void setData(String videoPath, int width, PositionListener listener) {
        this.videoPath = videoPath;
        frameWidth = width;
        this.listener = listener;
        placeholderBitmap = BitmapFactory.decodeResource(MediaApplication.getInstance().getResources(), R.drawable.viewbk);
    }

    private void getFrames() {

        if (frameBitmaps == null) {
            return;
        }

        // Both collections are cleared even when the method returns early, so a failed rebuild
        // leaves an empty strip and onDraw draws nothing.
        frameBitmaps.clear();
        frameTimes.clear();

        if (!FileUtil.fileExists(videoPath)) {
            return;
        }

        int viewWidth = getWidth();
        if (viewWidth <= 0) {
            return;
        }

        int viewHeight = getHeight();
        if (viewHeight <= 0) {
            return;
        }
        frameHeight = viewHeight;
        MediaBean mi = MediaInfoUtil.getMediaBean(videoPath);
        if (mi == null) {
            return;
        }
        if (frameWidth <= 0) {
            // 根据视频宽高计算图片宽度
            frameWidth = (int) (viewHeight * 1f * mi.width / mi.height);
        }

        // Rounds up, so the tiles cover the width. 720/213 leaves 81 over, so n becomes 4.
        int n = viewWidth / frameWidth;

        if (viewWidth % frameWidth != 0) {
            n++;
        }

        duration = mi.duration;

        // Videos shorter than 500 get no strip and no batch request.
        if (duration < 500) {
            return;
        }

        Log.d("mtest", "getFrames width: " + viewWidth + " height: " + viewHeight + " picWidth: " + frameWidth + "  duration: " + duration + "  n: " + n);

        // Built only for the log line below.
        QhMediaInfo info = new QhMediaInfo(videoPath);
        Log.d("mtest", "mediaInfo getFrames width: " + info.getWidth() + " height: " + info.getHeight() + " picWidth: " + frameWidth + "  duration: " + info.getDuration() + "  n: " + n);


        // With duration 10000 and n 4 the step is 2500, giving times 5, 2500, 5000 and 7500. The
        // first tile uses 5 instead of 0.
        long step = duration / n;

        for (int i = 0; i < n; i++) {
            if (i == 0) {
                frameBitmaps.put(5L, null);
                frameTimes.add(5L);
            } else {
                frameBitmaps.put(i * step, null);
                frameTimes.add(i * step);
            }
        }

        List<ClipsTimeData> times = new ArrayList<>();
        Set<Long> keys = frameBitmaps.keySet();
        for (long milsecond : keys) {
            ClipsTimeData ctime = new ClipsTimeData();
            ctime.strFilePath = videoPath;
            ctime.lTimeDiff = milsecond;
            times.add(ctime);
        }

        // Set before the request, so the draws that follow do not fetch the same frames one by
        // one.
        framesRequested = true;
        frameCount = times.size();
        // the frame extractor works with even dimensions
        if(frameWidth % 2 != 0)
            frameWidth = frameWidth -1;
        if(frameHeight % 2 !=0)
            frameHeight = frameHeight -1;
        // The fields themselves were rounded, so drawing, hit testing and positionToTime all use
        // the even width and height.
        extractFrames(times, frameWidth, frameHeight, new FrameCallback() {
            @Override
            public void onFrameLoaded(Bitmap bitmap, ClipsTimeData path) {
                boolean containkey = frameBitmaps.containsKey(path.lTimeDiff);
                // A frame of an earlier request, made before the view was resized, whose time is
                // not among this strip's keys is dropped, so the map keeps one entry per tile.
                if (!containkey) {
                    return;
                }
                Bitmap previousBitmap = frameBitmaps.get(path.lTimeDiff);
                frameBitmaps.put(path.lTimeDiff, bitmap);
                Log.d("mtest", "onFrameLoaded time: " + path.lTimeDiff + "  size: " + frameBitmaps.size() + "  remove: " + containkey + "   bitmap1 : " + (previousBitmap == null));
                // All keys were inserted up front, so with distinct times the size already equals
                // frameCount and the first non-null frame clears the flag.
                boolean allLoaded = bitmap != null && frameBitmaps.size() == frameCount;
                if (allLoaded) {
                    framesRequested = false;
                }
                // The redraw runs on the UI thread.
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }

            @Override
            public void onError(String reason) {

            }
        });

    }

    /**
     * The glue call runs on a background thread. Each extracted frame reaches
     * callback.onFrameLoaded and each error reaches onError through the wrapper.
     */
    private void extractFrames(final List<ClipsTimeData> times, int frameWidth, int frameHeight, FrameCallback callback) {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                DmpGlue.sharedInstance().extractFrames(times, frameWidth, frameHeight, new GlueCallbackWrapper(callback));
            }
        });
    }

    /**
     * Returns the placeholder when the map and list are empty or differ in size, or when the index
     * lies past the last time, as it can for the part-tile at the right edge.
     */
    private Bitmap getFrameBitmap(int index) {
        if (frameBitmaps == null || frameBitmaps.size() <= 0) {
            return placeholderBitmap;
        }
        if (frameTimes == null || frameTimes.size() <= 0) {
            return placeholderBitmap;
        }

        if (frameTimes.size() != frameBitmaps.size()) {
            return placeholderBitmap;
        }

        if (index < 0 || index >= frameTimes.size()) {
            return placeholderBitmap;
        }
        Bitmap bitmap = null;
        long time = frameTimes.get(index);
        boolean loaded = frameBitmaps.containsKey(time);

        if (loaded) {
            bitmap = frameBitmaps.get(time);
        }
        // A missing or recycled tile is drawn as the placeholder. Because onDraw calls this, every
        // draw re-requests missing tiles unless the file is gone or a batch is pending.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = placeholderBitmap;
            if (!FileUtil.fileExists(videoPath)) {
                return bitmap;
            }

            if (framesRequested) {
                return bitmap;
            }

            final List<ClipsTimeData> times = new ArrayList<>();
            ClipsTimeData ctime = new ClipsTimeData();
            ctime.strFilePath = videoPath;
            ctime.lTimeDiff = time;
            times.add(ctime);
            Log.d("mtest", " getAxisBitmaps  ctime: " + time);
            // Fetches just this frame. A null result is dropped, so the placeholder stays until a
            // later draw asks again; so is a frame whose time the strip, rebuilt since, no longer
            // holds.
            extractFrames(times, frameWidth, frameHeight, new FrameCallback() {
                @Override
                public void onFrameLoaded(Bitmap bitmap, ClipsTimeData path) {
                    if (bitmap == null || !frameBitmaps.containsKey(path.lTimeDiff)) {
                        return;
                    }

                    Bitmap previousBitmap = frameBitmaps.get(path.lTimeDiff);
                    frameBitmaps.put(path.lTimeDiff, bitmap);
                    if (!bitmap.isRecycled()) {
                        invalidate();
                    }
                }

                @Override
                public void onError(String reason) {

                }
            });
        }
        return bitmap;
    }

    /**
     * Maps the window's left edge linearly onto the travel range, which is the view width minus
     * one tile. With width 720 and frameWidth 90 the range is 630, so offset 315 with duration
     * 10000 gives 5000. It returns 0 when the range is not positive or the duration is 10 or less.
     */
    private long positionToTime(int position) {
        int width = getWidth() - frameWidth;
        if (width <= 0) {
            return 0;
        }
        if (duration <= 10) {
            return 0;
        }
        if (position < 0) {
            position = 0;
        }

        if (position > width) {
            position = width;
        }
        float p = position * 1f / width * duration;
        return (long) p;
    }

    /**
     * The most recent full-size frame. Each load replaces it.
     */
    Bitmap curBitmap;

    /**
     * The previous frame is recycled before the new request, so a bitmap given to the listener
     * earlier becomes unusable once the next load starts.
     */
    private void loadCurBitmap(long time) {
        if (curBitmap != null && !curBitmap.isRecycled()) {
            curBitmap.recycle();
            curBitmap = null;
        }
        if (!FileUtil.fileExists(videoPath)) {
            return;
        }

        final List<ClipsTimeData> times = new ArrayList<>();
        ClipsTimeData ctime = new ClipsTimeData();
        ctime.strFilePath = videoPath;
        ctime.lTimeDiff = time;
        times.add(ctime);
        Log.d("mtest", " getCurBitmap  time: " + time);
        extractFrames(times, -1, -1, new FrameCallback() {
            @Override
            public void onFrameLoaded(Bitmap bitmap, ClipsTimeData path) {
                if (bitmap == null) {
                    return;
                }
                // Stored before the time check, so getCurBitmap can return a frame whose time no
                // longer matches. Only a matching time reaches the listener.
                curBitmap = bitmap;
                if (path.lTimeDiff != time) {
                    return;
                }
                if (listener != null) {
                    listener.onBitmapLoaded(bitmap);
                }
            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    public Bitmap getCurBitmap() {
        return curBitmap;
    }

    /**
     * Runs the load on a background thread and swallows any exception it throws.
     */
    public void getCurFrame() {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    loadCurBitmap(positionToTime(offset));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Runs loadCurBitmap on the caller's thread, the UI thread when called from touch or layout;
     * only the extraction itself moves to the background.
     */
    final void startOffset(int offset) {
        loadCurBitmap(positionToTime(offset));
    }

    private void notifyTimeChanged(int offset) {
        long time = positionToTime(offset);
        if (listener != null) {
            listener.onPositionChanged(time);
        }
    }

    public interface FrameCallback {
        void onFrameLoaded(Bitmap bitmap, ClipsTimeData path);

        void onError(String reason);
    }

    /**
     * Adapts the glue's GlobalCallback to FrameCallback. Only extracted frames and errors are
     * forwarded; progress, warning, clip, finish, reverse and axis events are ignored.
     */
    public static class GlueCallbackWrapper implements GlobalCallback {

        FrameCallback frameCallback;

        public GlueCallbackWrapper(FrameCallback callback) {
            frameCallback = callback;
        }

        @Override
        public void onTaskGotProgress(DmpBaseTask task, QmeProgressInfo progressInfo) {

        }

        @Override
        public void onTaskGotWarning(DmpBaseTask task, QmeWarningCode warningCode) {
        }

        @Override
        public void onTaskGotError(DmpBaseTask task, QmeErrorInfo error) {
            if (frameCallback != null) {
                frameCallback.onError(error.getErrorCode() + error.getInternalError());
            }
        }

        @Override
        public void onTaskGotNewClip(DmpBaseTask task, String appendfilepath) {
        }

        @Override
        public void onTaskGotFinished(DmpBaseTask task) {

        }

        @Override
        public void onTaskGotReverseProgress(DmpBaseTask dmpBaseTask, QmeReverseProgressInfo qmeProgressInfo) {

        }

        @Override
        public void onTaskGotExtractFrame(DmpBaseTask task, ClipsTimeData clipsTimeData, Bitmap bitmap) {
            if (frameCallback != null) {
                frameCallback.onFrameLoaded(bitmap, clipsTimeData);
            }
        }

        @Override
        public void onTaskGotExtractAxis(DmpBaseTask task, ArrayList<Bitmap> bitmaps) {

        }
    }

    /**
     * onPositionChanged receives the time computed by positionToTime, and onBitmapLoaded receives
     * the full frame from loadCurBitmap.
     */
    public interface PositionListener {
        void onPositionChanged(long position);

        void onBitmapLoaded(Bitmap bitmap);

        void onFailed(String reason);
    }


}
