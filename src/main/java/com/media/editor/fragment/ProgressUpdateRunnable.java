package com.media.editor.fragment;

/**
 * Moves the record button's ring to the recorded share of the source length; at 100 the segment stops.
 */
class ProgressUpdateRunnable implements Runnable {
    final RecordFragment3 fragment;
    final int process;

    ProgressUpdateRunnable(RecordFragment3 fragment, int process) {
        this.fragment = fragment;
        this.process = process;
    }

    @Override
    public void run() {
        fragment.recordBtn.setProgress(process);
        if (process >= 100 && fragment.recording) {
            fragment.toggleRecording();
            fragment.recordComplete = true;
        }
    }
}
