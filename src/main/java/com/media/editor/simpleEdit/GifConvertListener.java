/*
 * Receives FFmpeg callbacks for converting a media item to a file at tempPath. Progress and
 * success are posted to the helper's handler as GifProgressRunnable and GifFinishRunnable;
 * GifFinishRunnable then moves tempPath to finalPath and continues the helper's queue. Progress
 * and success are dropped once the helper's mCancelled is set.
 */
package com.media.editor.simpleEdit;

import com.media.editor.Course.CourseLogger;
import com.media.editor.scan.MediaBean;
import com.qihoo.ffmpegcmd.FFmpegListener;

class GifConvertListener implements FFmpegListener {
    final MediaBean bean;
    final String finalPath;
    final String tempPath;
    final LightVideoHelper helper;

    GifConvertListener(LightVideoHelper lightVideoHelper, String tempPath, String finalPath, MediaBean mediaBean) {
        this.helper = lightVideoHelper;
        this.tempPath = tempPath;
        this.finalPath = finalPath;
        this.bean = mediaBean;
    }

    @Override // com.qihoo.ffmpegcmd.FFmpegListener
    public void onFailure() {
        CourseLogger.log("dev02", "LightVideoHelper-dealGifToMp4-onFailure-01->");
        // On failure the queue advances directly from this callback, without going through
        // mHandler and without checking mCancelled.
        this.helper.processNextVideo();
    }

    @Override // com.qihoo.ffmpegcmd.FFmpegListener
    public void onProgress(float progress) {
        CourseLogger.log("dev02", "LightVideoHelper-dealGifToMp4-onProgress-percent->" + progress);
        if (!this.helper.mCancelled && this.helper.mHandler != null) {
            this.helper.mHandler.post(new GifProgressRunnable(this, progress));
        }
    }

    @Override // com.qihoo.ffmpegcmd.FFmpegListener
    public void onSuccess() {
        CourseLogger.log("dev02", "LightVideoHelper-dealGifToMp4-onSuccess-01->");
        if (!this.helper.mCancelled) {
            if (this.helper.mHandler != null) {
                this.helper.mHandler.post(new GifFinishRunnable(this));
            }
        }
    }
}
