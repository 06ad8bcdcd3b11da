package com.media.editor.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.media.editor.Course.CourseLogger;
import com.qihoo.ffmpegcmd.QhException;
import com.qihoo.ffmpegcmd.QhFrameCallback;
import com.qihoo.ffmpegcmd.ClipsTimeData;

/**
 * Result of CoverSelectView.requestVideoFrame: the decoded cover frame is cached by its clip key
 * and handed to the current FrameListener on the main thread; a failure reports the cover as
 * unavailable.
 */
class VideoFrameCallback implements QhFrameCallback {

    @Override
    public void onFrameAvailable(final Bitmap frame, final ClipsTimeData data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (frame != null && data != null) {
                    CoverSelectView.bitmapCache.put(data.getKey(), frame);
                }
                CoverSelectView.FrameListener listener = CoverSelectView.frameListener;
                if (listener == null) {
                    return;
                }
                if (frame != null) {
                    listener.onCoverLoaded(frame);
                } else {
                    listener.onCoverUnavailable();
                }
            }
        });
    }

    @Override
    public void onError(QhException ex) {
        CourseLogger.log("wjw02", "CoverSelectView-VideoFrameCallback-onError->" + ex);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CoverSelectView.FrameListener listener = CoverSelectView.frameListener;
                if (listener != null) {
                    listener.onCoverUnavailable();
                }
            }
        });
    }
}
