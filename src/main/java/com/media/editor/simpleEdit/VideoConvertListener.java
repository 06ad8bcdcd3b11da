/*
 * Watches one video conversion from newPath toward finalPath. Progress is posted to the helper's
 * mHandler as ProgressUpdateRunnable. onFinish checks the output, then posts ConvertFailRunnable,
 * which moves on to the next video, or ConvertFinishRunnable, which renames newPath to finalPath
 * and updates the bean. Once the helper's mCancelled is set, progress and finish do nothing and
 * onCancel deletes the partial file instead.
 */
package com.media.editor.simpleEdit;

import com.media.editor.Course.CourseLogger;
import com.media.editor.scan.MediaBean;
import com.qihoo.recorder.session.ProgressListener;
import com.qihoo.vue.QhMediaInfo;

import common.logger.Logger2;

import java.io.File;

class VideoConvertListener implements ProgressListener {
    final MediaBean bean;
    final String finalPath;
    final String newPath;
    /**
     * originalPath is used only in failure logs.
     */
    final String originalPath;
    final LightVideoHelper helper;

    VideoConvertListener(LightVideoHelper lightVideoHelper, String newPath, String originalPath, String finalPath, MediaBean mediaBean) {
        this.helper = lightVideoHelper;
        this.newPath = newPath;
        this.originalPath = originalPath;
        this.finalPath = finalPath;
        this.bean = mediaBean;
    }

    @Override // com.qihoo.recorder.session.ProgressListener
    public void onStart() {
        CourseLogger.log("dev02", "LightVideoHelper-dealLightVideoDo-onBuildStart->");
    }

    @Override // com.qihoo.recorder.session.ProgressListener
    public void onProgress(int percent) {
        CourseLogger.log("dev02", "LightVideoHelper-dealLightVideoDo-onProgress-percent->" + percent + "-absComposerCancalMark->" + this.helper.mCancelled + "-mHandler->" + this.helper.mHandler);
        if (!this.helper.mCancelled && this.helper.mHandler != null) {
            this.helper.mHandler.post(new ProgressUpdateRunnable(this, percent));
        }
    }

    @Override // com.qihoo.recorder.session.ProgressListener
    public void onFinish(boolean success, int width, int height) {
        CourseLogger.log("dev02", "LightVideoHelper success->" + success + "  spend=" + (System.currentTimeMillis() - LightVideoHelper.lastConvertStartTime) + " ms-path_new->" + this.newPath);
        // When cancelled, neither runnable is posted, so this listener does not advance the queue.
        if (!this.helper.mCancelled) {
            // An output that is tiny or has no readable duration counts as a failure.
            if (success) {
                if (new File(this.newPath).exists()) {
                    // For example, an 800-byte output fails here, and a 2048-byte output whose
                    // width reads as 0 fails at the duration probe.
                    if (new File(this.newPath).length() < 1024) {
                        success = false;
                        Logger2.e("LightVideoHelper", "-优化失败-path_original-1->" + this.originalPath);
                    } else if (probeDuration(this.newPath) < 1) {
                        success = false;
                        Logger2.e("LightVideoHelper", "-优化失败-path_original-2->" + this.originalPath);
                    }
                } else {
                    success = false;
                }
            }
            if (!success) {
                try {
                    // The rejected output is deleted before the queue moves on, so
                    // ConvertFinishRunnable never sees a bad file.
                    if (new File(this.newPath).exists()) {
                        new File(this.newPath).delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The failure path posts to mHandler without the null check that the success path
                // has.
                this.helper.mHandler.post(new ConvertFailRunnable(this));
            } else if (this.helper.mHandler != null) {
                this.helper.mHandler.post(new ConvertFinishRunnable(this, width, height));
            }
        }
    }

    @Override // com.qihoo.recorder.session.ProgressListener
    public void onCancel() {
        CourseLogger.log("dev02", "LightVideoHelper-dealLightVideoDo-onCancel->");
        // The partial output is deleted only when the helper itself set mCancelled; a cancel
        // reported by the converter alone keeps the file.
        if (this.helper.mCancelled) {
            try {
                if (new File(this.newPath).exists()) {
                    new File(this.newPath).delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Returns the media duration, or 0 when it can't be read or the video has no size. */
    public long probeDuration(String path) {
        long result = 0;
        try {
            QhMediaInfo qhMediaInfo = new QhMediaInfo(path);
            // The duration is kept in result before the size is read, so an exception thrown by
            // getWidth or getHeight still returns that duration.
            long duration = qhMediaInfo.getDuration();
            result = duration;
            int width = qhMediaInfo.getWidth();
            int height = qhMediaInfo.getHeight();
            // A zero width or height turns a readable duration into 0, which onFinish treats as a
            // failure.
            if (width != 0 && height != 0) {
                return duration;
            }
            result = 0;
            Logger2.e("LightVideoHelper", "width=" + width + "height=" + height);
            return result;
        } catch (Exception e) {
            Logger2.e("LightVideoHelper", "Exception:" + e);
            return result;
        }
    }
}
