package com.qihoo.qmev3.util;

import android.os.Looper;
import android.util.Log;

import com.qihoo.qmev3.util.Checks;
import com.media.editor.uiInterface.MediaData;

/**
 * 线程检查: the editing engine's objects are touched from the UI (main) thread only; a call from
 * another thread throws. Also holds the frame/time conversions of the timeline items (a frame
 * count at a frame rate) and the volume flags of the audio clips.
 */
public final class ThreadCheck {
    private static final String TAG = "ThreadCheck";

    private ThreadCheck() {
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void assertUiThread() {
        if (!isUiThread()) {
            throw new IllegalStateException("must be called in UI thread, current: " + Thread.currentThread().getName());
        }
    }

    public static void assertMainThread() {
        assertUiThread();
    }

    public static void check() {
        assertUiThread();
    }

    /** An engine answer that should be positive (a length, a count); a non-positive one is logged. */
    public static void check(int value) {
        if (value <= 0) {
            trace("unexpected engine value " + value);
        }
    }

    /**
     * The engine's renderer is released from the UI thread (cancel, release) and from its task thread (the end
     * of a compose, ComposeRenderer.onFinish): a call off the UI thread is noted, not refused.
     */
    public static void checkThread() {
        if (!isUiThread()) {
            trace("engine call off the UI thread");
        }
    }

    public static void checkMainThread() {
        assertUiThread();
    }

    public static void checkUiThread() {
        assertUiThread();
    }

    /** Logs a note with the caller's thread. */
    public static void trace(String message) {
        Log.d(TAG, "[" + Thread.currentThread().getName() + "] " + message);
    }

    /** Milliseconds to a frame index at frameRate frames per second, rounded. */
    public static int msToFrame(int ms, double frameRate) {
        return (int) Math.round(ms * frameRate / 1000.0);
    }

    /** A frame count at frameRate frames per second to milliseconds, rounded. */
    public static int frameToMs(int frames, double frameRate) {
        if (frameRate <= 0) {
            return 0;
        }
        return (int) Math.round(frames * 1000.0 / frameRate);
    }

    /** A frame index counted at fromRate, expressed at toRate. */
    public static int convertFrame(int frame, double toRate, double fromRate) {
        if (fromRate <= 0) {
            return frame;
        }
        return (int) Math.round(frame * toRate / fromRate);
    }

    /** The rate at which source frames pass when a clip plays at speed. */
    public static double speedToFrameRate(double speed, double frameRate) {
        return speed > 0 ? frameRate * speed : frameRate;
    }

    public static void checkMedia(MediaData media) {
        Checks.checkNotNull(media, "media不能为null");
    }

    /** A volume in percent (100 = unchanged) as a linear gain (1.0 = unchanged). */
    public static double volumeToGain(float volume) {
        return Math.max(0f, volume) / 100.0;
    }

    public static String toFlag(boolean flag) {
        return flag ? "1" : "0";
    }

    public static boolean parseFlag(String flag) {
        return "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }
}
