/*
 * Main-thread half of finishUpload: hides the global loading indicator, then hides the progress
 * container only while the fragment is still attached.
 */
package com.media.editor.helper;

import android.view.View;

class HideUploadRunnable implements Runnable {
    final VideoUploadPresenter presenter;

    HideUploadRunnable(VideoUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance().hideLoading();
        if (presenter.isAlive() && presenter.progressContainer != null) {
            presenter.progressContainer.setVisibility(View.GONE);
        }
    }
}
