/*
 * Refreshes the fragment's new-file badge and folder label; the stop handler posts it one second
 * after a recording ends.
 */
package com.media.editor.mediarecorder;

class DelayedRefreshRunnable implements Runnable {
    final MediaRecordFragment fragment;

    DelayedRefreshRunnable(MediaRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateNewFileSign();
        fragment.updateFolderNew();
    }
}
