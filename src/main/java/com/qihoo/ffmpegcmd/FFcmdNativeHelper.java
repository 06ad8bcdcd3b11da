/*
 * Wraps two kinds of native objects reached through JNI: a command runner and a thumbnail manager.
 * The constructor creates the runner handle, and setListener, CmdExec and isRunning use it only
 * while it is nonzero. release and finalize free the handle and zero it, so a second release does
 * nothing. The thumbnail methods are static natives that take their own manager handle and do not
 * touch the runner.
 */
package com.qihoo.ffmpegcmd;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * native helper
 */

public class FFcmdNativeHelper {
    private final static String TAG = "FFcmdNativeHelper";

    static {
        System.loadLibrary("qmeffmpeg");
        System.loadLibrary("ffmpegjni");
    }

    /**
     * Zero means there is no native runner, either after release or if nativeInit returned zero;
     * every instance method checks it first.
     */
    private long mNativeFFcmd;

    public FFcmdNativeHelper() {
        mNativeFFcmd = nativeInit();
    }

    private static native long nativeInit();

    private static native void nativeRelease(long ff);

    private static native void nativeExecuteCmd(long ff, String src, double duration, String[] args);

    private static native void nativeSetListener(long ff, FFmpegListener listener);

    private static native int nativeIsRunning(long ff);

    public static native long nativeCreateThumbnailManager(int max_task_count);

    public static native int nativeThumbnailManagerDestroy(long mgr);

    public static native int nativeGetThumbnail(long mgr, long[] thumths, QhNativeFrameCallback cb);

    public void setListener(FFmpegListener listener) {
        if (mNativeFFcmd != 0) {
            nativeSetListener(mNativeFFcmd, listener);
        }
    }

    public boolean isNumeric(String str) {    //正则表达式判断字符是否为数字
        // Accepts an optional sign followed by digits, so "12" and "-3" match but "1.5" or
        // "00:00:05" do not, and for those the duration stays 0.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    public void CmdExec(String[] cmd) {
        // Locks on the class object, so calls from every instance enter the native call one at a
        // time.
        synchronized (FFcmdNativeHelper.class) {
            if (mNativeFFcmd != 0) {
                float duration = 0;
                String uri = "";
                List list = Arrays.asList(cmd);
                if (list.contains("-t")) {
                    // Uses the token after the first "-t"; for ["-i","a.mp4","-t","5"] the
                    // duration is 5 and the uri is "a.mp4".
                    String durationStr = cmd[list.indexOf("-t") + 1];
                    if (Boolean.valueOf(isNumeric(durationStr))) {
                        duration = Float.parseFloat(durationStr);
                    }
                    Log.d(TAG, "duration:" + duration);
                }
                if (list.contains("-i")) {
                    uri = cmd[list.indexOf("-i") + 1];
                    Log.d(TAG, "uri:" + uri);
                }
                // The uri and duration go alongside the full, unchanged array; they are "" and 0
                // when their flag is absent.
                nativeExecuteCmd(mNativeFFcmd, uri, duration, cmd);
            }
        }
    }

    @Override
    public void finalize() {
        if (mNativeFFcmd != 0) {
            nativeRelease(mNativeFFcmd);
            mNativeFFcmd = 0;
        }
    }

    public void release() {
        if (mNativeFFcmd != 0) {
            nativeRelease(mNativeFFcmd);
            mNativeFFcmd = 0;
        }
    }

    /**
     * @return 1---running 0---idle -1---error
     */
    public int isRunning() {
        if (mNativeFFcmd != 0) {
            return nativeIsRunning(mNativeFFcmd);
        }
        // A released helper reports -1, the same value as a native error.
        return -1;
    }

    public long createThumbnailManager(int max_task_count) {
        return nativeCreateThumbnailManager(max_task_count);
    }

    public int thumbnailManagerDestroy(long thumbail_mgr) {
        return nativeThumbnailManagerDestroy(thumbail_mgr);
    }

    public int getThumbnail(long thumbail_mgr, List<Long> thumbnails, QhNativeFrameCallback cb) {
        // Unboxes the list into a primitive array for JNI; QhThumbnail treats a return of -1 as a
        // rejected task.
        long[] thumArray = new long[thumbnails.size()];
        for (int index = 0; index < thumbnails.size(); index++) {
            thumArray[index] = thumbnails.get(index);
        }
        return nativeGetThumbnail(thumbail_mgr, thumArray, cb);
    }


}
