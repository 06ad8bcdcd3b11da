package com.media.editor.fragment;

/**
 * Runs 500 ms after a take has started: switches the page to its recording look.
 */
class StartRecordTask implements Runnable {
    final RecordFragment2 fragment;

    StartRecordTask(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.recording) {
            fragment.startRecordUi();
        }
    }
}
