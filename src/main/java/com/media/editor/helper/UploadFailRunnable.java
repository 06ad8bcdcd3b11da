/*
 * UI-thread reaction to onVideoUploadFailed. If the fragment is alive and still has its activity
 * and progress container, it zeroes the progress bar and opens the retry dialog.
 */
package com.media.editor.helper;

class UploadFailRunnable implements Runnable {
    final VideoUploadListener owner;

    UploadFailRunnable(VideoUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A detached fragment ends processing here; isAlive also unregisters the presenter from
        // EventBus.
        if (!owner.presenter.isAlive()) {
            return;
        }
        if (owner.presenter.progressContainer != null && owner.presenter.progressContainer != null && owner.presenter.fragment != null && owner.presenter.fragment.getActivity() != null) {
            if (owner.presenter.progressBar != null) {
                owner.presenter.progressBar.setProgress(0);
            }
            owner.presenter.showRetryDialog(owner.presenter.fragment.getActivity());
        }
    }
}
