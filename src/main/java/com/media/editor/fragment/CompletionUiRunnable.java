package com.media.editor.fragment;

/**
 * The source video has played to its end: a running segment stops with it.
 */
class CompletionUiRunnable implements Runnable {
    final RecordFragment3 fragment;

    CompletionUiRunnable(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.recording) {
            fragment.toggleRecording();
        }
    }
}
