/*
 * Runs 200 ms after finish is pressed. It closes the separate preview page, then passes the
 * fragment's record to the record manager as complete.
 */
package com.media.editor.fragment;

import com.media.editor.record.RecordManager;

class SaveRecordingTask implements Runnable {

    final SeparatePreviewFragment fragment;

    SaveRecordingTask(SeparatePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentNavigator2.remove(fragment);
        RecordManager.getInstance().completeRecord(fragment.recordItem);
    }
}
