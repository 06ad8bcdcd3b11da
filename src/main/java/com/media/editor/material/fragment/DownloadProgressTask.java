/*
 * UI-thread step that draws one download percent on the row's progress view and forwards it to the
 * fragment's progress listener.
 */
package com.media.editor.material.fragment;

class DownloadProgressTask implements Runnable {

    final PipDownloadCallback parent;
    final int progress;

    DownloadProgressTask(PipDownloadCallback parent, int percent) {
        this.parent = parent;
        this.progress = percent;
    }

    @Override
    public void run() {
        // Maps 0–100 percent to 0–360 degrees, truncating: 50 gives 180 and 33 gives 118.
        int angle = (int) (progress * 3.6);
        parent.holder.progressView.setProgress(angle);
        parent.holder.progressView.setText(progress + "%");
        parent.holder.progressView.invalidate();

        if (parent.fragment.progressListener != null) {
            parent.fragment.progressListener.onPlayerReady(
                    parent.downloader, angle, progress);
        }
    }
}
