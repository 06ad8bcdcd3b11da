/*
 * Runnable that FrameCaptureCallback posts to the edit fragment's handler, carrying the captured
 * bitmap, its raw byte count and its dimensions. It asks the timeline controller to split at
 * silence and hands over a SilenceFrameSaver that reads these fields when the index callback
 * fires.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.media.editor.Course.CourseLogger;

class SilenceFrameTask implements Runnable {
    final FrameCaptureCallback callback;
    final Bitmap frameBitmap;
    final long byteSize;
    final int frameWidth;
    final int frameHeight;

    SilenceFrameTask(FrameCaptureCallback frameCaptureCallback, Bitmap bitmap, long size, int width, int height) {
        this.callback = frameCaptureCallback;
        this.frameBitmap = bitmap;
        this.byteSize = size;
        this.frameWidth = width;
        this.frameHeight = height;
    }

    @Override
    public void run() {
        CourseLogger.log("trace02","190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-back->");
        // The fragment's clipIndex is read when this task runs, not when the frame was captured.
        this.callback.fragment.timelineController.splitAtSilence(new SilenceFrameSaver(this), this.callback.fragment.clipIndex);
    }
}
