package com.media.editor.widget.progress.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Round record button with a progress ring: progress is a percent (0..100) of the total recording
 * time; segment ends (ms, from the recorder) are drawn as white ticks on the ring. While
 * recording (startProgress) the centre is a rounded square, otherwise a dot.
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final List<Long> segmentTimes = new ArrayList<>();
    private int progress;
    private long totalTime;
    private boolean recording;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(0xFFFF4A4A);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(4 * density);
        tickPaint.setColor(0xFFFFFFFF);
        centrePaint.setColor(0xFFFF4A4A);
    }

    public void setTotalTime(long totalMs) {
        totalTime = Math.max(0, totalMs);
        invalidate();
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setSegmentTimes(List<? extends Number> times) {
        segmentTimes.clear();
        if (times != null) {
            for (Number n : times) {
                if (n != null) {
                    segmentTimes.add(n.longValue());
                }
            }
        }
        invalidate();
    }

    public void setSegmentTimes(long[] times) {
        segmentTimes.clear();
        if (times != null) {
            for (long t : times) {
                segmentTimes.add(t);
            }
        }
        invalidate();
    }

    public void setSegmentTimes(int[] times) {
        segmentTimes.clear();
        if (times != null) {
            for (int t : times) {
                segmentTimes.add((long) t);
            }
        }
        invalidate();
    }

    public void startProgress() {
        recording = true;
        invalidate();
    }

    public void stopProgress() {
        recording = false;
        invalidate();
    }

    public boolean isRecording() {
        return recording;
    }

    public void reset() {
        progress = 0;
        segmentTimes.clear();
        recording = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        rect.set(left, top, left + size, top + size);
        canvas.drawArc(rect, 0, 360, false, trackPaint);
        canvas.drawArc(rect, -90, 360f * progress / 100f, false, progressPaint);
        if (totalTime > 0) {
            for (Long t : segmentTimes) {
                float angle = -90 + 360f * Math.min(t, totalTime) / totalTime;
                canvas.drawArc(rect, angle - 1f, 2f, false, tickPaint);
            }
        }
        float cx = w / 2f;
        float cy = h / 2f;
        if (recording) {
            float half = size * 0.2f;
            canvas.drawRoundRect(cx - half, cy - half, cx + half, cy + half, half * 0.3f, half * 0.3f, centrePaint);
        } else {
            canvas.drawCircle(cx, cy, size * 0.35f, centrePaint);
        }
    }
}
