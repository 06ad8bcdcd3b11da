/*
 * Waits two seconds on the thread that runs it, stores a new-file count of 1, then posts hiding
 * the folder label through the fragment's uiHandler; any exception, including an interrupted
 * sleep, is only printed.
 */
package com.media.editor.mediarecorder;

import android.view.View;

class DelayedHideTask implements Runnable {
    final MediaRecordFragment host;

    DelayedHideTask(MediaRecordFragment fragment) {
        this.host = fragment;
    }

    public void run() {
        try {
            Thread.sleep(2000);
            MediaRecorderConfig.setNewFileCount(this.host.getContext(), 1);
            this.host.uiHandler.post(new Runnable() {
                public void run() {
                    host.folderNewLabel.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
