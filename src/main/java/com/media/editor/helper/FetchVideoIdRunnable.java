/*
 * Runs on a worker thread after an upload yields a video id. It builds compose statistics and
 * posts them to the main thread for sending.
 */
package com.media.editor.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

class FetchVideoIdRunnable implements Runnable {
    final VideoUploadListener owner;

    FetchVideoIdRunnable(VideoUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HashMap params = ProjectJsonHelper.buildComposeStatistics(owner.presenter.fragment.getContext());
        if (params != null) {
            // The id is stored as a string, so videoId 123 becomes "123"; a null map skips the
            // post entirely.
            params.put("videoId", "" + owner.presenter.videoId);
            new Handler(Looper.getMainLooper()).post(new PostVideoIdRunnable(this, params));
        }
    }
}
