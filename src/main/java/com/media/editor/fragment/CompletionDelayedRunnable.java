package com.media.editor.fragment;

/**
 * 200 ms after the source video ended: the whole length is recorded, so the segments are merged.
 */
class CompletionDelayedRunnable implements Runnable {
    final RecordFragment3 fragment;

    CompletionDelayedRunnable(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recordComplete = true;
        if (fragment.getView() != null) {
            fragment.pauseRecorder();
        }
    }
}
