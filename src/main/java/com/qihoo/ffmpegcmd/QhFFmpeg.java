/*
 * Lazily created singleton that turns an operation type and file paths into an ffmpeg argument
 * array through FFmpegUtil and runs it on one shared FFcmdNativeHelper. Each doHandleMedia call
 * rebuilds the helper if it was released. It refuses to start while the native side reports
 * running, then sets the listener and executes. All tasks share one helper, so each new task
 * replaces the previous listener.
 */
package com.qihoo.ffmpegcmd;

import android.util.Log;

public class QhFFmpeg {
    private final static String TAG = "QhFFmpeg";
    private FFcmdNativeHelper mFFmpeg = null;
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile QhFFmpeg instance = null;

    public static QhFFmpeg getInstance() {
        if (instance == null) {
            synchronized (QhFFmpeg.class) {
                if (instance == null) {
                    instance = new QhFFmpeg();
                }
            }
        }
        return instance;
    }

    private QhFFmpeg() {
        // Always true in the constructor; doHandleMedia builds it again after release.
        if (mFFmpeg == null) {
            mFFmpeg = new FFcmdNativeHelper();
        }
    }

    public void setListener(FFmpegListener listener) {
        if (mFFmpeg != null) {
            mFFmpeg.setListener(listener);
        }
    }

    public void doHandleMedia(int medaiOpertaionType, String srcFile, String desFile, FFmpegListener listener) {
        if (mFFmpeg == null) {
            mFFmpeg = new FFcmdNativeHelper();
        }
        // Only a status of 1 blocks; idle (0) and error (-1) both proceed. A blocked task is
        // dropped after a log line, and its listener is never called.
        if (mFFmpeg.isRunning() == 1) {
            Log.e(TAG, "Please wait for the last task to complete");
            return;
        }

        String[] cmdStr = null;
        // Type 1 extracts audio with start and duration 0, and type 2 transforms video; any other
        // type leaves cmdStr null, so nothing runs and the listener is never called.
        switch (medaiOpertaionType) {
            case 1:
                cmdStr = FFmpegUtil.extractAudio(srcFile, desFile, 0, 0);
                break;
            case 2:
                cmdStr = FFmpegUtil.transformVideo(srcFile, desFile, 0, 0);
            default:
        }
        if (cmdStr != null) {
            executeFFmpegCmd(cmdStr, listener);
        }
    }

    public void doHandleMedia(int medaiOpertaionType, String srcFile, String desFile, int width, int height, float startTime, float duration, FFmpegListener listener) {
        if (mFFmpeg == null) {
            mFFmpeg = new FFcmdNativeHelper();
        }
        if (mFFmpeg.isRunning() == 1) {
            Log.e(TAG, "Please wait for the last task to complete");
            return;
        }

        String[] cmdStr = null;
        // This overload handles 1 (audio over a time range), 3 (image resize) and 0 (gif to mp4);
        // type 2 is not handled here and does nothing.
        switch (medaiOpertaionType) {
            case 1:
                Log.d(TAG, "extractAudio:  startTimeSec=" + startTime + " durationSec=" + duration);
                cmdStr = FFmpegUtil.extractAudio(srcFile, desFile, startTime, duration);
                break;
            case 3:
                Log.d(TAG, "transformImage:  width=" + width + " height=" + height);
                cmdStr = FFmpegUtil.transformImage(srcFile, desFile, width, height);
                break;
            case 0:
                Log.d(TAG, "gif2mp4:  width=" + width + " height=" + height);
                cmdStr = FFmpegUtil.gif2mp4(srcFile, desFile, width, height);
                break;
            default:
        }
        if (cmdStr != null) {
            executeFFmpegCmd(cmdStr, listener);
        }
    }

    private void executeFFmpegCmd(String[] ffmpegCmd, FFmpegListener listener) {
        // A null listener also drops the command without running it.
        if (ffmpegCmd == null || listener == null) {
            return;
        }
        if (mFFmpeg == null) {
            return;
        }
        // The listener is registered before execution, so the native side already holds it when
        // the command starts.
        setListener(listener);
        executeCmd(ffmpegCmd);
    }

    private void executeCmd(String[] cmd) {
        if (mFFmpeg != null) {
            int size = cmd.length;
            String s = "";
            // Builds a space-joined string only for the log; the native call receives the original
            // array.
            for (int i = 0; i < size; ++i) {
                s += " " + cmd[i];
            }
            Log.d(TAG, "cmd:" + s);
            mFFmpeg.CmdExec(cmd);
        }
    }

    /**
     * After release, the next doHandleMedia builds a new native helper because mFFmpeg is null and the
     * singleton instance is kept.
     */
    public void release() {
        if (null != mFFmpeg) {
            mFFmpeg.release();
        }
        mFFmpeg = null;
    }

    /**
     * Does the same as release, so collection of the singleton frees the native runner if release
     * was not called.
     */
    @Override
    public void finalize() {
        if (null != mFFmpeg) {
            mFFmpeg.release();
        }
        mFFmpeg = null;
    }

}
