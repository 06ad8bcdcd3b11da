package com.qihoo.recorder.session;

/**
 * The settings and state of one media task (a transcode): the input range, the output size and
 * encoding, and whether it was cancelled. run() does the work on the caller's thread; cancel()
 * asks it to stop at its next check.
 */
public abstract class MediaTask implements Runnable {

    /** Input range in microseconds (the whole input by default). */
    protected long startTimeUs = 0;
    protected long endTimeUs = Long.MAX_VALUE;
    /** Extra rotation applied to the input (degrees). */
    protected int rotation = 0;
    /** The output size (computed from the input when not set). */
    protected int outputWidth;
    protected int outputHeight;
    /** Encode the output (false = render only). */
    protected boolean useEncoder = true;
    protected int videoBitrate = 4 * 1024 * 1024;
    /** Seconds between key frames; 1 and 2 at 30 fps, more than 2 for still-like output. */
    protected int iFrameInterval = 2;
    /** Every frame a key frame (for reversing / frame-exact seeking). */
    protected boolean allKeyFrames = false;
    /** Keep at most one frame per audio frame time (limits the frame rate). */
    protected boolean throttled = false;
    /** Reverse the output once it is written. */
    protected boolean needsReverse = false;
    /** Written into the output's metadata when set. */
    protected String description;
    protected volatile boolean cancelled = false;

    /** The range in milliseconds, end exclusive (end &lt;= start means to the end). */
    /** Speed of the output against the input (2 = twice as fast); 1 keeps it. */
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    protected double speed = 1.0;

    public void setRange(long startMs, long endMs) {
        startTimeUs = Math.max(0, startMs) * 1000L;
        endTimeUs = endMs > startMs ? endMs * 1000L : Long.MAX_VALUE;
    }

    public void setRotation(int degrees) {
        rotation = ((degrees % 360) + 360) % 360;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setBitrate(int bitrate) {
        if (bitrate > 0) {
            videoBitrate = bitrate;
        }
    }

    public void setIFrameInterval(int seconds) {
        iFrameInterval = seconds;
    }

    public void setAllKeyFrames(boolean all) {
        allKeyFrames = all;
    }

    public void setThrottled(boolean throttled) {
        this.throttled = throttled;
    }

    public void setReverse(boolean reverse) {
        needsReverse = reverse;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUseEncoder(boolean useEncoder) {
        this.useEncoder = useEncoder;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Output sizes the encoder takes: the source's size, brought within the output size when one is set (long side
     * against long side, short against short, keeping the source's ratio), both sides rounded down to a multiple of
     * 16 (at least 16).
     */
    protected int[] alignSize(int width, int height) {
        boolean landscape = width >= height;
        int longSide = Math.max(width, height), shortSide = Math.min(width, height);
        int maxLong = Math.max(outputWidth, outputHeight), maxShort = Math.min(outputWidth, outputHeight);
        if (maxShort > 0 && (longSide > maxLong || shortSide > maxShort)) {
            if ((long) longSide * maxShort > (long) shortSide * maxLong) {
                shortSide = (int) ((long) shortSide * maxLong / longSide);
                longSide = maxLong;
            } else {
                longSide = (int) ((long) longSide * maxShort / shortSide);
                shortSide = maxShort;
            }
            width = landscape ? longSide : shortSide;
            height = landscape ? shortSide : longSide;
        }
        return new int[]{Math.max(16, width & ~15), Math.max(16, height & ~15)};
    }
}
