/*
 * Main-thread task that shows one reverse progress value as text and on the progress bar.
 */
package com.media.editor.material.fragment;

import android.widget.ProgressBar;

class ReversePlayProgressTask implements Runnable {
    final ReversePlayCallback callback;
    final int progress;

    ReversePlayProgressTask(ReversePlayCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        // A negative value shows "0" with no percent sign and sets the bar to 0. For example, -1
        // gives "0", while 42 gives "42%" and a bar at 42.
        String progressText = progress >= 0 ? (progress + "%") : ("0");
        callback.fragment.progressText.setText(progressText);
        ProgressBar bar = callback.fragment.progressBar;
        int setVlue = progress >= 0 ? progress : 0;
        bar.setProgress(setVlue);

    }
}
