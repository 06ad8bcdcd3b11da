/*
 * Runs on the helper's handler after a successful video conversion. It moves the converted output
 * from newPath to finalPath, updates the media bean and md5 record, then continues the queue.
 */
package com.media.editor.simpleEdit;

import com.media.editor.Course.CourseLogger;

import java.io.File;

class ConvertFinishRunnable implements Runnable {
    final int height;
    final int width;
    final VideoConvertListener listener;

    ConvertFinishRunnable(VideoConvertListener videoConvertListener, int width, int height) {
        this.listener = videoConvertListener;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (!this.listener.helper.mCancelled) {
            // A failed move skips the refresh and md5 steps and goes on to the next video.
            if (new File(this.listener.newPath).renameTo(new File(this.listener.finalPath))) {
                CourseLogger.log("dev02", "LightVideoHelper-dealLightVideoDo-onBuildFinish-path_final->" + this.listener.finalPath);
                // The bean takes the width and height that the converter reported to onFinish.
                this.listener.helper.refreshBeanInfo(this.listener.bean, this.listener.finalPath, this.width, this.height, false);
                this.listener.helper.writeMd5Info(this.listener.finalPath);
            } else {
                CourseLogger.log("dev02", "LightVideoHelper-dealLightVideoDo-rename failed-path_final->" + this.listener.finalPath);
            }
            // The queue advances whether or not the rename worked; when cancelled, nothing here
            // runs and the queue stops.
            this.listener.helper.processNextVideo();
        }
    }
}
