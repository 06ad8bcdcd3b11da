/*
 * Runs on the UI thread after a download finishes. It switches the info screen from its loading
 * state to looping playback of the downloaded file, then closes the download dialog.
 */
package com.media.editor.fragment;

import android.view.View;

import com.engine.logger.EngineLogger;

class DownloadCompletedTask implements Runnable {

    final DownloadProgressListener listener;

    DownloadCompletedTask(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        listener.fragment.loadingView.setVisibility(View.GONE);
        EngineLogger.d(ScreenInfoFragment.class.getName(), " completed: ");

        listener.fragment.effectView.setDataSource(listener.fragment.mediaInfo.filePath);
        listener.fragment.effectView.prepare();
        listener.fragment.effectView.setLooping(true);//循环播放
        // The duration is read only after the source is set and prepared, and it is stored back
        // into the media info.
        listener.fragment.mediaInfo.nDuration = listener.fragment.effectView.getDuration();

        if (listener.fragment.downloadDialog != null && listener.fragment.downloadDialog.isShowing()) {
            listener.fragment.downloadDialog.dismiss();
        }
    }
}
