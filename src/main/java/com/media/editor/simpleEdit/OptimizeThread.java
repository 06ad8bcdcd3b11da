/*
 * Compresses the helper's queued images on a background thread. After each image it posts a
 * PicProgressRunnable with the count so far, and after the loop it posts BitmapDoneRunnable, both
 * to the helper's mHandler. The constructor arguments are kept on the thread so that the posted
 * runnables can reach them.
 */
package com.media.editor.simpleEdit;

import android.app.Activity;

import com.media.editor.Course.CourseLogger;
import com.media.editor.helper.MediaCallbacks.MediaPickListener;

import java.util.List;

class OptimizeThread extends Thread {
    final Activity activity;
    final boolean autoMode;
    final MediaPickListener callback;
    final boolean immediateOptimize;
    final List imageTasks;
    final LightVideoHelper helper;
    final boolean mp4OptimizeEnabled;
    final List pendingList;
    final List videoTasks;

    /**
     * Only stores its arguments; run() does the work.
     */
    OptimizeThread(LightVideoHelper lightVideoHelper, boolean autoMode, boolean immediateOptimize, boolean mp4OptimizeEnabled, Activity activity, List pendingList, MediaPickListener mediaPickListener, List imageTasks, List videoTasks) {
        this.helper = lightVideoHelper;
        this.autoMode = autoMode;
        this.immediateOptimize = immediateOptimize;
        this.mp4OptimizeEnabled = mp4OptimizeEnabled;
        this.activity = activity;
        this.pendingList = pendingList;
        this.callback = mediaPickListener;
        this.imageTasks = imageTasks;
        this.videoTasks = videoTasks;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        CourseLogger.log("dev02", "190712p-LightVideoHelper-optimizeBitmap-01-total-time->" + System.currentTimeMillis());
        // The loop reads helper.mImageTasks, not this thread's imageTasks field, and its size is
        // re-read on each pass.
        for (int i = 0; i < this.helper.mImageTasks.size(); i++) {
            try {
                CourseLogger.log("dev02", "190712p-LightVideoHelper-optimizeBitmap-01-single-time->" + System.currentTimeMillis());
                LightVideoHelper.compressImageFile(this.helper.mImageTasks.get(i));
                CourseLogger.log("dev02", "190712p-LightVideoHelper-optimizeBitmap-99-single-time->" + System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reports the number of images handled so far.
            this.helper.mHandler.post(new PicProgressRunnable(this, i + 1));
        }
        CourseLogger.log("dev02", "190712p-LightVideoHelper-optimizeBitmap-99-total-time->" + System.currentTimeMillis());
        // mHandler is dereferenced without a check, so it must be set before the thread starts.
        this.helper.mHandler.post(new BitmapDoneRunnable(this));
    }
}
