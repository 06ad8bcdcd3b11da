/*
 * Captures every argument of one share attempt so a dialog retry can call PublishHelper.shareVideo
 * again with the same values.
 */
package com.media.editor.publish;

import android.app.Activity;

import com.media.editor.helper.DialogHelper;

final class PublishRetryTask implements DialogHelper.RetryListener {
    final Activity activity;
    final String title;
    final String description;
    final String coverPath;
    final String platform;
    final String tag;
    final int duration;
    final String videoPath;
    final PublishHelper.ShareCallback callback;

    PublishRetryTask(Activity activity, String title, String description, String coverPath,
                     String platform, String tag, int duration, String videoPath,
                     PublishHelper.ShareCallback callback) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.coverPath = coverPath;
        this.platform = platform;
        this.tag = tag;
        this.duration = duration;
        this.videoPath = videoPath;
        this.callback = callback;
    }

    @Override
    public void onRetry() {
        // The fourth argument is false on every retry; the other values are exactly those captured
        // at construction.
        PublishHelper.shareVideo(
                activity,
                title,
                description,
                false,
                coverPath,
                platform,
                tag,
                duration,
                videoPath,
                callback
        );
    }

    /**
     * Cancelling does nothing, so the captured callback gets no further event from this task.
     */
    @Override
    public void onCancel() {}
}
