package com.media.editor.intercept;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.simpleEdit.split.OnSplitScrollListener;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Thumbnail strip of the intercept (pick a fixed-length part) screen. It sits in an
 * {@link InterceptHorizontalScrollView}; the fixed selection window of SplitSlideView covers the
 * panel minus {@link #SIDE_DP} on each side, and that window stands for the selection duration,
 * so msPerPx = selection / (panelWidth - 2 * side). The strip is side + clip length + side wide,
 * so scrollX = time / msPerPx puts that clip time at the window's left edge.
 * Frames are square tiles of the strip height; their bitmaps come from a {@link ThumbnailLoader}.
 * Scrolling reports onSlideStart / onSlideChange / onSlideFinish (time at the window's left edge)
 * to the OnSplitScrollListener.
 */
public class InterceptVideoSlideView extends View {
    public static final int SIDE_DP = 56;

    /** Measured width of the scroll panel (set once the panel is laid out). */
    public static int panelWidth = 0;

    /** Answers the time at the window's left edge (read by ScrollCheckRunnable). */
    public class TimeController {
        public long getCurrentTime() {
            return pixelToTime(scrollView == null ? 0 : scrollView.getScrollX());
        }
    }

    InterceptHorizontalScrollView scrollView;
    OnSplitScrollListener scrollListener;
    final TimeController timeController = new TimeController();
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable scrollCheckRunnable = new ScrollCheckRunnable(this);
    int lastScrollX;
    boolean scrollStopped = true;
    long lastTouchTime;
    long lastTimeLine;

    private final float density;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint placeholderPaint = new Paint();
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private ThumbnailLoader loader;
    private boolean loaderEnabled;
    private InterceptFragment fragment;
    private ClipInfo clip;
    private long selectionDuration = 15000L;
    private boolean userScrolling;

    public InterceptVideoSlideView(Context context) {
        this(context, null);
    }

    public InterceptVideoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        placeholderPaint.setColor(0xFF2A2A2E);
    }

    /* ---------------- wiring ---------------- */

    public void bindLoader(boolean enabled, ThumbnailLoader loader) {
        this.loaderEnabled = enabled;
        this.loader = loader;
        if (loader != null) {
            loader.attach(this, Math.max(1, getFrameSize()));
        }
    }

    public void setParentScrollView(InterceptHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public InterceptHorizontalScrollView getSlideHorizontalScrollView() {
        return scrollView;
    }

    public void setSlideFrame(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    public void setOnSplitScrollListener(OnSplitScrollListener listener) {
        this.scrollListener = listener;
    }

    public void init() {
        lastScrollX = 0;
        scrollStopped = true;
        lastTimeLine = 0;
    }

    /* ---------------- data ---------------- */

    /** The first clip of the map is shown; delay is the selection length (ms). */
    public void setClips(TreeMap<Integer, ClipInfo> clips, long delay) {
        clip = clips == null || clips.isEmpty() ? null : clips.firstEntry().getValue();
        if (delay > 0) {
            selectionDuration = delay;
        }
        requestLayout();
    }

    public void setSlideDuration(long duration) {
        if (duration > 0) {
            selectionDuration = duration;
            requestLayout();
        }
    }

    public void updateDuration(long duration) {
        setSlideDuration(duration);
    }

    public long getTotalDuration() {
        return clip == null ? 0 : Math.max(0, clip.duration - clip.lStartTime);
    }

    private int side() {
        return (int) (SIDE_DP * density);
    }

    private int windowWidth() {
        int panel = panelWidth > 0 ? panelWidth : getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, panel - 2 * side());
    }

    public float getMsPerPx() {
        return selectionDuration / (float) windowWidth();
    }

    public long timeToPixel(long time) {
        return (long) (time / getMsPerPx());
    }

    public long pixelToTime(int px) {
        long t = (long) (Math.max(0, px) * getMsPerPx());
        return Math.min(t, getTotalDuration());
    }

    private int getFrameSize() {
        int h = getHeight() > 0 ? getHeight() : (int) (56 * density);
        return Math.max(1, h - (int) (4 * density));
    }

    /* ---------------- layout ---------------- */

    public void updateLayout() {
        requestLayout();
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = (int) (60 * density);
        }
        int content = 2 * side() + (int) timeToPixel(getTotalDuration());
        int panel = panelWidth > 0 ? panelWidth : getResources().getDisplayMetrics().widthPixels;
        setMeasuredDimension(Math.max(content, panel), height);
    }

    /* ---------------- scrolling ---------------- */

    public int getFirstVisible() {
        return scrollView == null ? 0 : scrollView.getScrollX();
    }

    /** Scrolls the panel so x is the first visible pixel (used while a handle drag auto-scrolls). */
    public void startScroll(int x) {
        if (scrollView == null) {
            return;
        }
        int max = Math.max(0, getWidth() - scrollView.getWidth());
        scrollView.scrollTo(Math.max(0, Math.min(x, max)), 0);
    }

    public void scrollToFirstVisible(int x) {
        startScroll(x);
    }

    /** Puts time at the window's left edge (after layout, so the new width is in place). */
    public void seekTo(long time, boolean now) {
        lastTimeLine = time;
        ScrollXRunnable r = new ScrollXRunnable(this, timeToPixel(time));
        if (now && scrollView != null && !isLayoutRequested()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    void onPanelTouchDown() {
        userScrolling = true;
        lastTouchTime = System.currentTimeMillis();
        lastTimeLine = timeController.getCurrentTime();
        handler.removeCallbacks(scrollCheckRunnable);
        scrollStopped = false;
        if (scrollListener != null) {
            scrollListener.onSlideStart(lastTimeLine);
        }
    }

    void onPanelTouchUp() {
        userScrolling = false;
        lastTouchTime = System.currentTimeMillis();
        lastScrollX = scrollView == null ? 0 : scrollView.getScrollX();
        handler.removeCallbacks(scrollCheckRunnable);
        handler.postDelayed(scrollCheckRunnable, 200);
    }

    void onPanelScrolled(int scrollX) {
        invalidate();
        if (loader != null && loaderEnabled) {
            loader.requestVisibleFrames();
        }
        if (scrollListener != null && !scrollStopped) {
            scrollListener.onSlideChange(pixelToTime(scrollX), userScrolling);
        }
    }

    /* ---------------- frames ---------------- */

    /** Frame keys (file, time) of the tiles now on screen, for the loader. */
    public List<ClipTimeData> getVisibleFrames() {
        List<ClipTimeData> out = new ArrayList<>();
        if (clip == null) {
            return out;
        }
        int size = getFrameSize();
        int first = getFirstVisible();
        int panel = scrollView != null ? scrollView.getWidth() : getWidth();
        int from = Math.max(0, (first - side()) / size);
        int to = Math.max(from, (first + panel - side()) / size + 1);
        long total = getTotalDuration();
        for (int i = from; i <= to; i++) {
            long t = (long) (i * size * getMsPerPx());
            if (t > total) {
                break;
            }
            ClipTimeData key = new ClipTimeData();
            key.strFilePath = clipPath();
            key.lTimeDiff = clip.lStartTime + t;
            out.add(key);
        }
        return out;
    }

    private String clipPath() {
        return clip.filePath != null ? clip.filePath : clip.sourcePath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clip == null || clipPath() == null) {
            return;
        }
        int size = getFrameSize();
        int top = (getHeight() - size) / 2;
        int contentRight = side() + (int) timeToPixel(getTotalDuration());
        int first = getFirstVisible();
        int panel = scrollView != null ? scrollView.getWidth() : getWidth();
        long frameMs = Math.max(1, (long) (size * getMsPerPx()));
        boolean decodeRequested = false;
        for (int left = side(); left < contentRight; left += size) {
            if (left + size < first || left > first + panel) {
                continue;
            }
            int right = Math.min(left + size, contentRight);
            dst.set(left, top, right, top + size);
            long t = clip.lStartTime + (long) ((left - side()) * getMsPerPx());
            Bitmap bmp = null;
            if (loader != null && loaderEnabled) {
                bmp = loader.loadThumbnail(clipPath(), t, frameMs, false, !decodeRequested);
                decodeRequested = true;
            }
            if (bmp == null || bmp.isRecycled()) {
                canvas.drawRect(dst, placeholderPaint);
                continue;
            }
            // Centre-crop the bitmap into the (possibly cut) square tile.
            int bw = bmp.getWidth();
            int bh = bmp.getHeight();
            int side = Math.min(bw, bh);
            int sx = (bw - side) / 2;
            int sy = (bh - side) / 2;
            int cropW = (int) (side * (right - left) / (float) size);
            src.set(sx, sy, sx + Math.max(1, cropW), sy + side);
            canvas.drawBitmap(bmp, src, dst, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    InterceptFragment getFragment() {
        return fragment;
    }
}
