package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.fragment.ClipInfo;

import common.ThreadUtils2;

/**
 * 视频时长区间选择条：底部一排视频缩略帧，上面两个把手选出 [开始, 结束] 时间（ms）。
 * OnSlideListener gets the handle positions (px) while dragging, the range (ms) on every change and
 * the final range when the finger is lifted.
 */
public class VideoSeekBar extends View {
    public interface OnSlideListener {
        void onSlide(float left, float right);

        void onRangeChange(float left, float right);

        void onSlideEnd(float left, float right);
    }

    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();
    private OnSlideListener listener;
    private Bitmap[] frames = new Bitmap[0];
    private int frameWidth;
    private int frameHeight;
    private int frameStart;
    private String videoPath;
    private boolean isVideo;
    private long duration;
    private long rangeStart;
    private long rangeEnd;
    private int dragging = NONE;
    private final float handleWidth;
    private volatile boolean released;

    public VideoSeekBar(Context context) {
        this(context, null);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleWidth = 12 * context.getResources().getDisplayMetrics().density;
        maskPaint.setColor(0x99000000);
        handlePaint.setColor(0xFFFFD60A);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /**
     * @param count  number of thumbnails across the bar
     * @param start  x of the first thumbnail, px
     * @param width  thumbnail width, px
     * @param height thumbnail height, px
     */
    public void initFrames(int count, int start, int width, int height) {
        frames = new Bitmap[Math.max(0, count)];
        frameStart = start;
        frameWidth = width;
        frameHeight = height;
        loadFrames();
    }

    public void setClipInfo(ClipInfo clipInfo) {
        if (clipInfo != null && clipInfo.filePath != null && videoPath == null) {
            videoPath = clipInfo.filePath;
            loadFrames();
        }
    }

    public void setVideo(boolean isVideo, String path, long duration) {
        this.isVideo = isVideo;
        this.videoPath = path;
        this.duration = duration;
        if (rangeEnd <= rangeStart) {
            rangeStart = 0;
            rangeEnd = duration;
        }
        loadFrames();
        invalidate();
    }

    public void setRange(long start, long end) {
        rangeStart = Math.max(0, start);
        rangeEnd = Math.max(rangeStart, end);
        invalidate();
    }

    private void loadFrames() {
        final String path = videoPath;
        final Bitmap[] target = frames;
        final long total = duration;
        if (path == null || target.length == 0 || frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        ThreadUtils2.runAsync(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    for (int i = 0; i < target.length && !released; i++) {
                        long timeUs = total > 0 ? total * 1000L * i / target.length : 0;
                        Bitmap frame = isVideo ? retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) : null;
                        if (frame != null) {
                            target[i] = Bitmap.createScaledBitmap(frame, frameWidth, frameHeight, true);
                            if (target[i] != frame) {
                                frame.recycle();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                postInvalidate();
            }
        });
    }

    private float timeToX(long time) {
        if (duration <= 0) {
            return 0;
        }
        return handleWidth + (getWidth() - 2 * handleWidth) * time / (float) duration;
    }

    private long xToTime(float x) {
        float width = getWidth() - 2 * handleWidth;
        if (width <= 0) {
            return 0;
        }
        float ratio = Math.max(0f, Math.min(1f, (x - handleWidth) / width));
        return (long) (ratio * duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = Math.max(0, (getHeight() - frameHeight) / 2);
        for (int i = 0; i < frames.length; i++) {
            Bitmap frame = frames[i];
            if (frame == null || frame.isRecycled()) {
                continue;
            }
            src.set(0, 0, frame.getWidth(), frame.getHeight());
            float left = frameStart + i * frameWidth;
            dst.set(left, top, left + frameWidth, top + frameHeight);
            canvas.drawBitmap(frame, src, dst, framePaint);
        }
        float left = timeToX(rangeStart);
        float right = timeToX(rangeEnd);
        canvas.drawRect(0, 0, left, getHeight(), maskPaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(left - handleWidth, 0, left, getHeight(), handlePaint);
        canvas.drawRect(right, 0, right + handleWidth, getHeight(), handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float left = timeToX(rangeStart);
                float right = timeToX(rangeEnd);
                dragging = Math.abs(x - left) <= Math.abs(x - right) ? LEFT : RIGHT;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == LEFT) {
                    rangeStart = Math.min(xToTime(x), rangeEnd);
                } else if (dragging == RIGHT) {
                    rangeEnd = Math.max(xToTime(x), rangeStart);
                }
                invalidate();
                if (listener != null) {
                    listener.onSlide(timeToX(rangeStart), timeToX(rangeEnd));
                    listener.onRangeChange(rangeStart, rangeEnd);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != NONE && listener != null) {
                    listener.onSlideEnd(rangeStart, rangeEnd);
                }
                dragging = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void release() {
        released = true;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null && !frames[i].isRecycled()) {
                frames[i].recycle();
            }
            frames[i] = null;
        }
    }
}
