/*
 * Makes the dialog activity's loading view visible; LoadThumbnailTask sets the same view invisible
 * once its thumbnail is ready.
 */
package com.media.editor.mediarecorder;

import android.view.View;

class ShowViewTask implements Runnable {
    final MediaRecordDialogActivity activity;

    ShowViewTask(MediaRecordDialogActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }
}
