/*
 * Carries the captured frame bitmap and its size from the frame callback to the timeline work.
 * When run, it asks the timeline controller to split at the current clip index. The result
 * callback then reads these fields to save and insert the still image.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.media.editor.Course.CourseLogger;

class SilenceFrameSaveRunnable implements Runnable {
    final VideoFrameCallback parent;
    final Bitmap bitmap;
    final long length;
    final int width, height;

    SilenceFrameSaveRunnable(VideoFrameCallback videoFrameCallback, Bitmap bitmap, long length, int width, int height) {
        this.parent = videoFrameCallback;
        this.bitmap = bitmap;
        this.length = length;
        this.width = width;
        this.height = height;
    }

    public void run() {
        CourseLogger.log("wjw02", "190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-back->");
        // The split result arrives in SilenceFrameResultCallback, which uses this runnable's
        // bitmap, length and dimensions.
        this.parent.owner.editFragment.timelineController.splitAtSilence(new SilenceFrameResultCallback(this), parent.owner.editFragment.clipIndex);
    }
}
