package com.media.editor.view.frameslide;

import com.media.editor.Course.CourseLogger;

/**
 * Time scale of a frame strip (FrameSlideManager.timer). The strip is drawn as a row of frames;
 * each frame covers getFrameDuration() ms of media and is getStepCount() steps of getStepTime()
 * pixels wide, so one frame is stepCount * stepTime pixels and FrameSlideManager turns
 * milliseconds into pixels with that ratio (computeTimeFor / computeTimeByPosition).
 *
 * The frame duration is a base value (setInterval, or fitted by setRange/update so that a duration
 * fills a width) scaled by the zoom level: every level above getBaseLevel() halves it, every level
 * below doubles it. Pinch zoom (clampZoom) is limited to [MIN_ZOOM, MAX_ZOOM] of the fitted range.
 */
public class FrameTimer {
    private static final String TAG = "FrameTimer";

    /** Frame width in pixels before setFrameHeight is called (square frames). */
    private static final int DEFAULT_FRAME_WIDTH = 150;
    private static final int BASE_LEVEL = 2;
    private static final int MAX_LEVEL = 6;
    public static final float MIN_ZOOM = 0.25f;
    public static final float MAX_ZOOM = 8f;
    private static final long MIN_FRAME_DURATION = 40;

    /** Frame duration at the base level, in ms. */
    private long baseFrameDuration = 1000;
    private int level = BASE_LEVEL;
    private int stepCount = 1;
    private float stepTime = DEFAULT_FRAME_WIDTH;
    private int frameWidth = DEFAULT_FRAME_WIDTH;

    /** Last range given to setRange/update: the duration fitted into rangeWidth pixels. */
    private long rangeDuration;
    private int rangeWidth;
    private long maxFrameDuration = -1;
    /** Current pinch zoom relative to the fitted range. */
    private float zoom = 1f;

    /** Frame duration at the base level (ms); the fitted range is dropped. */
    public void setInterval(int intervalMs) {
        if (intervalMs <= 0) {
            return;
        }
        baseFrameDuration = intervalMs;
        rangeDuration = 0;
        rangeWidth = 0;
        zoom = 1f;
    }

    /** Milliseconds of media covered by one frame at the current level. */
    public long getFrameDuration() {
        double d = baseFrameDuration * Math.pow(2, BASE_LEVEL - level);
        return Math.max(1L, Math.round(d));
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = Math.max(0, Math.min(MAX_LEVEL, level));
    }

    public int getBaseLevel() {
        return BASE_LEVEL;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        if (stepCount > 0) {
            this.stepCount = stepCount;
        }
    }

    /** Pixels of one step; one frame is getStepCount() steps wide. */
    public float getStepTime() {
        return stepTime;
    }

    public void setStepTime(float stepTime) {
        if (stepTime > 0) {
            this.stepTime = stepTime;
        }
    }

    /**
     * Step width that level would have with the current frame width: the width doubles for each
     * level above the base level and halves for each level below it.
     */
    public double getStepTimeForLevel(int level) {
        return (double) frameWidth / stepCount * Math.pow(2, level - BASE_LEVEL);
    }

    /**
     * Frames are square: the strip height is also the width of one frame, so the step width is
     * recomputed from it and the base frame duration refitted when a range is set.
     */
    public void setFrameHeight(int frameHeight) {
        if (frameHeight <= 0 || frameHeight == frameWidth) {
            return;
        }
        frameWidth = frameHeight;
        stepTime = (float) frameWidth / stepCount;
        if (rangeDuration > 0 && rangeWidth > 0) {
            fit();
        }
    }

    /**
     * Fits duration (ms) into width pixels: the base frame duration becomes the time one frame
     * width covers. maxFrameDuration > 0 caps that time (the strip then grows wider than width);
     * -1 means no cap.
     */
    public void setRange(long duration, int width, long maxFrameDuration) {
        rangeDuration = duration;
        rangeWidth = width;
        this.maxFrameDuration = maxFrameDuration;
        zoom = 1f;
        level = BASE_LEVEL;
        stepTime = (float) frameWidth / stepCount;
        fit();
    }

    /** Same as setRange; used when the visible span changes (crop length, reset). */
    public void update(long duration, int width, long maxFrameDuration) {
        setRange(duration, width, maxFrameDuration);
    }

    private void fit() {
        if (rangeDuration <= 0 || rangeWidth <= 0) {
            return;
        }
        double frames = (double) rangeWidth * zoom / frameWidth;
        long d = (long) Math.ceil(rangeDuration / Math.max(frames, 0.0001));
        if (maxFrameDuration > 0 && d > maxFrameDuration) {
            d = maxFrameDuration;
        }
        baseFrameDuration = Math.max(MIN_FRAME_DURATION, d);
        CourseLogger.d(TAG, "fit duration=" + rangeDuration + " width=" + rangeWidth + " zoom=" + zoom
                + " frameDuration=" + baseFrameDuration);
    }

    /** Back to the fitted range: level and zoom reset, frame duration refitted. */
    public void reset() {
        level = BASE_LEVEL;
        zoom = 1f;
        stepTime = (float) frameWidth / stepCount;
        fit();
    }

    /** Number of frames the fitted range needs at the current frame duration (0 when none set). */
    public int getCount() {
        if (rangeDuration <= 0) {
            return 0;
        }
        long fd = getFrameDuration();
        return (int) ((rangeDuration + fd - 1) / fd);
    }

    /**
     * Limits a pinch scale so the total zoom stays in [MIN_ZOOM, MAX_ZOOM] and applies it: the
     * frame duration is refitted for the new zoom. Returns the scale actually applied.
     */
    public float clampZoom(float scale) {
        if (scale <= 0) {
            return 1f;
        }
        float target = zoom * scale;
        if (target > MAX_ZOOM) {
            target = MAX_ZOOM;
        } else if (target < MIN_ZOOM) {
            target = MIN_ZOOM;
        }
        float applied = target / zoom;
        zoom = target;
        fit();
        return applied;
    }

    public float getZoom() {
        return zoom;
    }
}
