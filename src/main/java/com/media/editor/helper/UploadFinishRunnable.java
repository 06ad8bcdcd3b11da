/*
 * UI-thread reaction to onCoverUploadFailed. It takes the same steps as UploadFailRunnable, so a
 * failed cover upload also zeroes the progress bar and offers the retry dialog while the fragment
 * is alive.
 */
package com.media.editor.helper;

class UploadFinishRunnable implements Runnable {
    final VideoUploadListener owner;

    UploadFinishRunnable(VideoUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.presenter.isAlive()) {
            return;
        }
        if (owner.presenter.progressContainer != null && owner.presenter.fragment != null && owner.presenter.fragment.getActivity() != null) {
            if (owner.presenter.progressBar != null) {
                owner.presenter.progressBar.setProgress(0);
            }
            owner.presenter.showRetryDialog(owner.presenter.fragment.getActivity());
        }
    }
}
