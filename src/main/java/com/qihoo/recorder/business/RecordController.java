/*
 * Wraps a Recorder engine for one media path. setPath releases any old engine and creates and
 * prepares a new one. The transport methods forward to the engine and return 0 without doing
 * anything when there is none. restartAt and resume rebuild the engine from scratch at a position,
 * carrying over speed and path; restartAt also silences completion callbacks until resume turns
 * them back on. The class is itself the engine's listener and forwards onComplete to the
 * registered CompletionListener.
 */
package com.qihoo.recorder.business;

import android.content.Context;

import com.qihoo.recorder.engine.Recorder;
import com.qihoo.recorder.media.MediaReader;

/**
 * 录制的引擎适配层，负责录制的开始、停止、暂停、继续
 */

public class RecordController implements Recorder.SeekBarListener {

    /**
     * Returned by getCurrentPosition when no engine exists.
     */
    public static long defaultPosition = Long.MIN_VALUE;

    private Recorder recorder;

    /**
     * Holds the last value passed to seekTo; getPosition returns this, not the engine's live
     * position.
     */
    private long seekTime;

    private String path;

    private CompletionListener listener;

    public interface CompletionListener {
        void onComplete();
    }

    @Override
    public void onProgress(long pos) {
    }

    /**
     * restartAt sets this false and resume sets it true; onComplete checks it.
     */
    private boolean notifyEnabled = true;
    @Override
    public void onComplete() {
        if (listener != null && notifyEnabled) {
            listener.onComplete();
        }
    }

    public int setListener(CompletionListener listener) {
        this.listener = listener;
        return 0;
    }

    /**
     * A null path releases the engine. The same path with a live engine is a no-op. Any other path
     * rebuilds the engine.
     */
    public int setPath(String mediaPath) {

        if (mediaPath == null) {
            this.releaseEngine();
            return 0;
        }
        if (mediaPath.equals(path) && recorder != null) {
            return 0;
        }
        path = mediaPath;
        //兼具init的作用
        this.releaseEngine();
        this.ensureEngine();

        return 0;
    }

    /**
     * Opens a fresh MediaReader over the whole file on each call. Example: a reader duration of
     * 5,000,000 returns 5000.
     */
    public long getDuration() {
        MediaReader mediaReader = new MediaReader();
        mediaReader.open(path, Long.MIN_VALUE, Long.MAX_VALUE, null);
        long duration = mediaReader.getDuration();
        mediaReader.close();
        return duration / 1000;
    }

    public String getPath() {
        return path;
    }

    public int seekTo(long ms) {
        if (recorder == null) {
            return 0;
        }
        seekTime = ms;
        recorder.setPosition(ms);
        return 0;
    }


    public long getPosition() {
        return this.seekTime;
    }


    /**
     * Kept so the engines rebuilt in restartAt and resume get the same speed; the engine that
     * setPath creates through ensureEngine is not given it.
     */
    private double speed = 1.0;

    public int setSpeed(double speed) {
        if (recorder == null) {
            return 0;
        }
        this.speed = speed;
        recorder.setSpeed(speed);
        return 0;
    }

    /**
     * Makes the same engine call as seekTo, but it leaves seekTime unchanged.
     */
    public int setOffset(long offset) {
        if (recorder == null) {
            return 0;
        }
        recorder.setPosition(offset);
        return 0;
    }

    public int start() {
        if (recorder == null) {
            return 0;
        }
        recorder.start();
        return 0;
    }

    public int pause() {
        if (recorder == null) {
            return 0;
        }
        recorder.pause();
        return 0;
    }


    public int cancel() {
        if (recorder == null) {
            return 0;
        }
        recorder.stop(true);
        return 0;
    }


    public long getCurrentPosition() {

        if (recorder == null) {
            return defaultPosition;
        }
        return recorder.getCurrentPosition();
    }

    private long pauseTime;
    /**
     * Stops and replaces the engine, then seeks to start and plays. start is kept as pauseTime so
     * resume can return to it.
     */
    public int restartAt(long start) {
        if (recorder == null) {
            return 0;
        }

        pauseTime = start;
        notifyEnabled = false;
        //先暂停，再定位，再开始
        recorder.stop(false);

        recorder.release();
        recorder = new Recorder(this);
        recorder.setSpeed(this.speed);
        recorder.setPath(path);
        recorder.prepare();
        recorder.setPosition(start);
        recorder.start();
        return 0;
    }

    /**
     * Rebuilds the engine at the time last given to restartAt but does not start it. Unlike the
     * other methods, it returns -1 when there is no engine.
     */
    public int resume() {
        if (recorder == null) {
            return -1;
        }

        notifyEnabled = true;
        recorder.stop(false);

        recorder.release();
        recorder = new Recorder(this);
        recorder.setSpeed(this.speed);
        recorder.setPath(path);
        recorder.prepare();
        recorder.setPosition(pauseTime);

        return 0;
    }


    /**
     * Leaves an existing engine in place, so a caller must release it first for a new path to take
     * effect.
     */
    private int ensureEngine() {
        if (recorder != null) {
            return 0;
        }
        recorder = new Recorder(this);
        recorder.setPath(path);
        recorder.prepare();
        return 0;
    }

    private int releaseEngine() {
        if (recorder == null) {
            return 0;
        }
        recorder.stop(true);
        recorder.release();
        recorder = null;
        return 0;
    }

    public int init(Context context) {
        return 0;
    }

}
