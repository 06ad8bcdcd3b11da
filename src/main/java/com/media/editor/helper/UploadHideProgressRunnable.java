/*
 * UI-thread reaction to onUploadHidden: if the fragment is still alive, hides the upload progress
 * container and leaves the global loading indicator untouched.
 */
package com.media.editor.helper;

import android.view.View;

class UploadHideProgressRunnable implements Runnable {
    final VideoUploadListener owner;

    UploadHideProgressRunnable(VideoUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.presenter.isAlive()) {
            return;
        }
        if (owner.presenter.progressContainer != null) {
            owner.presenter.progressContainer.setVisibility(View.GONE);
        }
    }
}
