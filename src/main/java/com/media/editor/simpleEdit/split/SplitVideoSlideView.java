package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;
import com.media.editor.view.frameslide.ClipFrameInfo;
import com.media.editor.view.frameslide.ClipPosition;
import com.media.editor.view.frameslide.FrameSlideResources;

import java.util.List;
import java.util.TreeMap;

/**
 * Frame strip of the split-screen cut axis (SplitAxisFragment). It shows the thumbnails of one
 * clip, follows the parent scroll view (scrollX in pixels is the start of the selection) and frames
 * the selected duration that lies between the two drag handles. Thumbnails come from the
 * SingleFrameLoader handed to initLoader.
 */
public class SplitVideoSlideView extends View implements SlideScrollListener {
    private static final String TAG = "SplitVideoSlideView";
    /** shortest selection the handles may leave, in ms */
    private static final long MIN_SELECTION = 1000;

    /** width of the visible axis, shared by every instance; set once by AxisLayoutListener */
    public static int viewportWidth = 0;

    private final SplitVideoTrackView dataController;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    SlideHorizontalScrollView scrollView;
    final View hostView = this;
    /** scrollX seen by the last idle check of syncRunnable */
    int lastScrollX = -1;
    final Runnable syncRunnable = new ScrollSyncRunnable(this);
    /** true once scrolling has stopped and the finish was reported */
    boolean scrollIdle = true;
    OnSplitScrollListener scrollListener;
    /** reports the time at the pointer (the cursor of the axis) */
    SplitVideoTrackView player;
    long lastSyncPosition = -1;
    long lastTouchTime = 0;

    /** time at the start of the selection, in ms of the clip */
    public long currentTime = 0;
    private SplitAxisFragment slideFrame;
    private SingleFrameLoader frameLoader;
    private boolean autoFit = false;
    private long selDuration = 0;
    private TreeMap<Integer, ClipInfo> clips;

    public SplitVideoSlideView(Context context) {
        this(context, null);
    }

    public SplitVideoSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitVideoSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        dataController = new SplitVideoTrackView(context);
        dataController.init();
        player = dataController;
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(2 * density);
        selectPaint.setColor(0xfffec90d);
    }

    public SplitVideoTrackView getDataController() {
        return dataController;
    }

    public void setParentScrollView(SlideHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public SlideHorizontalScrollView getSlideHorizontalScrollView() {
        return scrollView;
    }

    public void setSlideFrame(SplitAxisFragment slideFrame) {
        this.slideFrame = slideFrame;
    }

    public void setOnSplitScrollListener(OnSplitScrollListener listener) {
        this.scrollListener = listener;
    }

    public void initView() {
        setWillNotDraw(false);
        FrameSlideResources.loadResources(getContext());
        dataController.setTrackHeight(dataController.getTrackHeight());
    }

    /**
     * Called once the axis is laid out. With autoFit the selected duration fills the visible axis.
     */
    public void initLoader(Context context, boolean autoFit, SingleFrameLoader loader) {
        this.autoFit = autoFit;
        frameLoader = loader != null ? loader : new SingleFrameLoader();
        frameLoader.setTrack(this, dataController.getTrackHeight());
    }

    /** the clip to show (key 0) and the duration the two handles frame */
    public void setClipData(TreeMap<Integer, ClipInfo> clips, long selDuration) {
        this.clips = clips;
        this.selDuration = selDuration;
        if (autoFit && selDuration > 0) {
            dataController.setViewTime(selDuration);
        }
    }

    /** lays the frames out again and resizes the axis to the clip */
    public void refreshFrames() {
        if (clips == null) {
            return;
        }
        dataController.layout(this, clips, true);
        if (slideFrame != null) {
            slideFrame.setAxisWidth((int) dataController.timeToDistance(getClipDuration()));
        }
        refresh();
    }

    public long getClipDuration() {
        if (clips == null || clips.get(0) == null) {
            return 0;
        }
        ClipInfo clip = clips.get(0);
        return clip.lEndTime - clip.lStartTime;
    }

    public long getSelDuration() {
        return selDuration;
    }

    public void setSelDuration(long selDuration) {
        this.selDuration = selDuration;
    }

    /** redraws and asks the loader for the frames now in view */
    public void refresh() {
        if (frameLoader != null) {
            frameLoader.loadFrames();
        }
        invalidate();
    }

    /** puts the start of the selection at time; scroll moves the axis there after layout */
    public void setPlayTime(long time, boolean scroll) {
        currentTime = time;
        if (scroll) {
            post(new SetScrollXRunnable(this, dataController.timeToDistance(time)));
        }
    }

    /** scrolls the axis so the selection starts at time; returns that scroll position */
    public long scrollToTime(long time) {
        long offset = dataController.timeToDistance(time);
        if (scrollView != null) {
            scrollView.scrollTo((int) offset, 0);
        }
        return offset;
    }

    public int getFirstVisible() {
        return scrollView != null ? scrollView.getScrollX() : 0;
    }

    public void scrollToFirstVisible(int x) {
        if (scrollView != null) {
            scrollView.scrollTo(x, 0);
        }
    }

    /** time the handle offset stands for; the left handle moves the start, the right the end */
    private long offsetTime(int dragOffset) {
        return dataController.positionToTime(dragOffset);
    }

    /**
     * Whether moving a handle by dragOffset pixels keeps at least MIN_SELECTION selected and the
     * selection inside the clip.
     */
    public boolean isSplitValid(boolean isLeft, int dragOffset) {
        long diff = offsetTime(dragOffset);
        long start = isLeft ? currentTime + diff : currentTime;
        long duration = isLeft ? selDuration - diff : selDuration + diff;
        return duration >= MIN_SELECTION && start >= 0 && start + duration <= getClipDuration();
    }

    /** the handle offset clamped into the range isSplitValid allows */
    public float getAdjustedOffset(boolean isLeft, int dragOffset) {
        long diff = offsetTime(dragOffset);
        long clipDuration = getClipDuration();
        long min;
        long max;
        if (isLeft) {
            min = -currentTime;
            max = selDuration - MIN_SELECTION;
        } else {
            min = MIN_SELECTION - selDuration;
            max = clipDuration - currentTime - selDuration;
        }
        long clamped = Math.max(min, Math.min(diff, max));
        if (clamped == diff) {
            return dragOffset;
        }
        return (float) (clamped < 0 ? -dataController.timeToDistance(-clamped) : dataController.timeToDistance(clamped));
    }

    /** whether the axis can still scroll the way the handle is dragged */
    public boolean canScroll(boolean isLeft, int dragOffset) {
        if (scrollView == null) {
            return false;
        }
        int scrollX = scrollView.getScrollX();
        if (dragOffset < 0) {
            return scrollX > 0;
        }
        long end = dataController.timeToDistance(getClipDuration() - selDuration);
        return scrollX < end;
    }

    /** after the left handle moved, the selection starts at startTime */
    public void updateStartTime(long startTime, long scrollXAtDown) {
        CourseLogger.log(TAG, "updateStartTime " + startTime + " scrollXAtDown " + scrollXAtDown);
        currentTime = Math.max(0, startTime);
        scrollToTime(currentTime);
        invalidate();
    }

    public void updateStartPosition(int startTime, long scrollXAtDown) {
        updateStartTime(startTime, scrollXAtDown);
    }

    @Override
    public void onSlideScrollChanged(int scrollX, int viewWidth, int oldScrollX) {
        dataController.setPosition(scrollX);
        currentTime = dataController.getCursorTime();
        refresh();
        // The finish is reported once scrollX stops changing (ScrollSyncRunnable polls it).
        if (scrollIdle && scrollX != oldScrollX) {
            scrollIdle = false;
            lastScrollX = scrollX;
            hostView.removeCallbacks(syncRunnable);
            hostView.postDelayed(syncRunnable, 200L);
        }
    }

    @Override
    public void onPointerDown(MotionEvent event) {
        lastTouchTime = System.currentTimeMillis();
        lastSyncPosition = dataController.getCursorTime();
    }

    @Override
    public void onPointerMove(MotionEvent event) {
    }

    @Override
    public void onPointerUp(MotionEvent event) {
        lastTouchTime = System.currentTimeMillis();
        lastSyncPosition = dataController.getCursorTime();
        if (scrollIdle) {
            scrollIdle = false;
            hostView.removeCallbacks(syncRunnable);
            hostView.postDelayed(syncRunnable, 200L);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = (getHeight() - dataController.getTrackHeight()) / 2;
        long frameDuration = dataController.timer != null ? dataController.timer.getFrameDuration() : 2000;
        List<ClipPosition> positions = dataController.getVisiblePositions();
        for (ClipPosition position : positions) {
            Rect r = dataController.getPositionRect(position, top);
            ClipFrameInfo info = dataController.getFrameInfo(position.trackIndex, position.clipIndex);
            if (r == null || info == null) {
                continue;
            }
            Bitmap frame = frameLoader != null
                    ? frameLoader.getCachedFrame(info.filePath, info.timeDiff, frameDuration, false, false) : null;
            if (frame != null) {
                canvas.drawBitmap(frame, null, r, paint);
            } else {
                paint.setColor(Color.DKGRAY);
                canvas.drawRect(r, paint);
            }
        }
        // The selection starts at the cursor and spans the selected duration.
        if (selDuration > 0) {
            float left = dataController.getLeftOffset() + dataController.timeToDistance(currentTime);
            float right = left + dataController.timeToDistance(selDuration);
            canvas.drawRect(new RectF(left, top, right, top + dataController.getTrackHeight()), selectPaint);
        }
    }
}
