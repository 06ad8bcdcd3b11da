package com.qihoo.recorder.business;

import android.os.SystemClock;

import com.qihoo.recorder.session.Transcoder;

import java.util.List;

/**
 * A processing job on a video file built on a Transcoder: the caller sets it up (range,
 * reverse, target size, bitrate, GOP, LUT filter), then prepare() and start() run it on its own
 * thread; stop()/cancel() end it early. The ProgressListener given to the transcoder hears
 * progress and the end.
 */
public abstract class MediaTask implements Runnable {

    protected Transcoder transcoder;
    /** When run() began (elapsedRealtime ms). */
    protected long startTime;
    /** LUT image path of the colour filter (null = none) and its strength. */
    protected String lutPath;
    protected boolean lutGray;
    protected float lutIntensity = 1f;
    protected float brightnessScale = 1f;
    protected float saturationScale = 1f;
    /** Subtitle overlays to burn in (null = none). */
    protected List subtitles;
    /** Memory budget of the reverser's frame stack (bytes, 0 = default). */
    protected int maxStackSize;
    private Thread worker;
    private boolean prepared;

    /** The colour filter: a LUT image, whether it turns the picture grey, and its strength 0..1. */
    public void setFilter(String lutPath, boolean gray, float intensity) {
        this.lutPath = lutPath;
        this.lutGray = gray;
        this.lutIntensity = Math.max(0f, Math.min(1f, intensity));
        this.saturationScale = gray ? 0f : 1f;
    }

    public void setSubtitles(List subtitles) {
        this.subtitles = subtitles;
    }

    public void setBitrate(int bitrate) {
        if (transcoder != null) {
            transcoder.setBitrate(bitrate);
        }
    }

    /** Only the part from startMs to endMs (milliseconds) is processed. */
    public void setRange(long startMs, long endMs) {
        if (transcoder != null) {
            transcoder.setRange(startMs, endMs);
        }
    }

    public void setReverse(boolean reverse) {
        if (transcoder != null) {
            transcoder.setReverse(reverse);
            transcoder.setAllKeyFrames(reverse);
        }
    }

    public void setMaxStackSize(int bytes) {
        this.maxStackSize = Math.max(0, bytes);
    }

    public void setTargetSize(int width, int height) {
        if (transcoder != null) {
            transcoder.setOutputSize(width, height);
        }
    }

    public void setTarget1080p() {
        setTargetSize(1080, 1920);
    }

    public void setTarget720p() {
        setTargetSize(720, 1280);
    }

    /** 1: a key frame every second; 2: every two seconds (the "high GOP" setting). */
    public void setGopMode(int mode) {
        if (transcoder != null) {
            transcoder.setIFrameInterval(mode <= 1 ? 1 : 2);
        }
    }

    /** Drops frames beyond the audio frame rate (for high frame-rate sources). */
    public void limitFrameRate() {
        if (transcoder != null) {
            transcoder.setThrottled(true);
        }
    }

    /** Checks the setup; start() calls it when it was not called. */
    public void prepare() {
        prepared = transcoder != null;
    }

    /** Runs the job on a new thread (once). */
    public synchronized void start() {
        if (worker != null) {
            return;
        }
        if (!prepared) {
            prepare();
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                startTime = SystemClock.elapsedRealtime();
                MediaTask.this.run();
            }
        }, getClass().getSimpleName());
        worker.start();
    }

    public void cancel() {
        if (transcoder != null) {
            transcoder.cancel();
        }
    }

    /** Same as cancel. */
    public void stop() {
        cancel();
    }

    public boolean isRunning() {
        Thread t = worker;
        return t != null && t.isAlive();
    }
}
