package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.util.Log;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.util.BitmapLoader;
import com.media.editor.video.VideoSettingController;
import com.qihoo.qmeengine.core.clip;
import com.qihoo.qmeengine.core.clip_array;
import com.qihoo.qmeengine.core.playlist;
import com.qihoo.vue.utils.ImageUtil;

import java.io.File;

/**
 * Frame capture helper
 */
public class FrameCaptureHelper {

    private static final String TAG = "ag";

    /**
     * Capture timeout (milliseconds)
     */
    private static final long TIMEOUT = 8000;

    /**
     * Capture callback
     */
    private CaptureCallback2 captureCallback = new CaptureCallback2();

    /**
     * Frame capture result callback
     */
    FrameCallback callback;

    /**
     * Scale divisor
     */
    private int scaleDivisor = 1;

    /**
     * Whether capture has timed out
     */
    boolean timedOut = false;

    /**
     * Main thread handler for timeout
     */
    private Handler handler;

    /**
     * Reads a frame from a fixed sample file and logs the time
     */
    private void probeVideoFrame(Context context, String filePath) {
        // Reads one frame from a fixed sample path only; the frame is discarded, so the call
        // serves as a timing probe logged below.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {

            File file = new File("/storage/sdcard/Movies/music1.mp4");
            if (file.exists()) {
                mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                mediaMetadataRetriever.getFrameAtTime();
            }

        } catch (Exception e) {
            CourseLogger.d("wjw02", "Fragment_MainEdit-getPreVideoFrame-ex->" + e);
            e.printStackTrace();
        } finally {
            // Released in finally so the native retriever is freed even when setDataSource or the
            // frame read throws.
            try {
                mediaMetadataRetriever.release(); // throws IOException since API 29
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        CourseLogger.d("wjw02", "Fragment_MainEdit-getPreVideoFrame-time-02->" + System.currentTimeMillis());
    }

    /**
     * Reset timeout flag
     *
     * @return Always returns false
     */
    public boolean resetTimeout() {
        this.timedOut = false;
        return false;
    }

    /**
     * Start timeout countdown
     */
    private void startTimeout() {
        // Bound to the main looper so the timeout task runs on the UI thread whatever thread
        // starts the countdown.
        handler = new Handler(MediaApplication.getAppContext().getMainLooper());
        // After TIMEOUT (8000 ms) TimeoutTask marks the capture timed out and reports a null
        // frame.
        handler.postDelayed(new TimeoutTask(this), TIMEOUT);
    }

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    /**
     * Set scale divisor
     *
     * @param scaleDivisor Divisor applied to the output resolution when it is between 2 and 9
     */
    public void setScaleDivisor(int scaleDivisor) {
        this.scaleDivisor = scaleDivisor;
    }

    /**
     * Capture callback
     */
    class CaptureCallback2 extends playlist.capture_callback_t {
        @Override
        public void done(playlist p, boolean success) {
            if (timedOut) {
                return;
            }
            if (success) {
                clip_array array = new clip_array();
                p.current_clips(array);
                for (int i = 0; i < array.size(); i++) {
                    clip c = array.get(i);
                    // Only a clip whose parent has index 0 supplies the frame; each other clip is
                    // skipped and the loop keeps looking.
                    if (c.parent().index() == 0) {
                        Bitmap bitmap = ImageUtil.imageToBitmap(p.image(c, false));

                        if (bitmap != null) {
                            int width = VideoSettingController.getInstance().getResolutionWidth();
                            int height = VideoSettingController.getInstance().getResolutionHeight();
                            // Divisors of 1, 0, negatives and 10 or more are ignored. Example:
                            // 1920x1080 with divisor 4 becomes 480x270.
                            if (scaleDivisor > 1 && scaleDivisor < 10) {
                                width = width / scaleDivisor;
                                height = height / scaleDivisor;
                            }
                            Bitmap scaled = BitmapLoader.scale(bitmap, width, height);

                            if (callback != null) {
                                if (handler != null) {
                                    // Cancels the pending timeout before delivering, so
                                    // TimeoutTask cannot report a second, null result.
                                    handler.removeCallbacksAndMessages(null);
                                }
                                callback.onFrame(scaled);
                            }
                        } else if (callback != null) {
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            callback.onFrame(null);
                        }
                        // Returns after the first matching clip; a null bitmap is reported as a
                        // null frame.
                        return;
                    }
                }
                // Reached when no clip has parent index 0, including an empty clip array.
                if (callback != null) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    callback.onFrame(null);
                }
            } else {
                Log.d("capture", "fail");
                if (callback != null) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    callback.onFrame(null);
                }
            }
        }
    }

    public interface FrameCallback {
        /**
         * Capture callback
         *
         * @param frame Captured frame, if null, capture failed
         */
        void onFrame(Bitmap frame);
    }

}
