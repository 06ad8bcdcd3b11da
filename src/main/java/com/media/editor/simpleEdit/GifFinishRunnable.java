/*
 * Finishes a successful conversion on the helper's handler: it renames the temp file to the final
 * path, refreshes the media bean from that file and records its md5.
 */
package com.media.editor.simpleEdit;

import com.media.editor.Course.CourseLogger;

import java.io.File;

class GifFinishRunnable implements Runnable {
    final GifConvertListener listener;

    GifFinishRunnable(GifConvertListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!this.listener.helper.mCancelled) {
            // When the rename fails, the bean and md5 are left alone, but the queue still advances
            // below.
            if (new File(this.listener.tempPath).renameTo(new File(this.listener.finalPath))) {
                CourseLogger.log("dev02", "LightVideoHelper-dealGifToMp4-onSuccess-path_final->" + this.listener.finalPath);
                // refreshBeanFromFile takes no width or height, which FFmpegListener.onSuccess
                // does not supply.
                this.listener.helper.refreshBeanFromFile(this.listener.bean, this.listener.finalPath);
                this.listener.helper.writeMd5Info(this.listener.finalPath);
            } else {
                CourseLogger.log("dev02", "LightVideoHelper-dealGifToMp4-rename failed-path_final->" + this.listener.finalPath);
            }
            this.listener.helper.processNextVideo();
        }
    }
}
