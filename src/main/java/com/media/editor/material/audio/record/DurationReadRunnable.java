package com.media.editor.material.audio.record;

/**
 * The take has been written as WAV and its length read: the screen turns it into a segment.
 */
class DurationReadRunnable implements Runnable {
    final RecordFragment.RecordTask task;
    final long duration;

    DurationReadRunnable(RecordFragment.RecordTask task, long duration) {
        this.task = task;
        this.duration = duration;
    }

    @Override
    public void run() {
        RecordFragment fragment = RecordFragment.instance;
        if (fragment == null || fragment.dismissing) {
            return;
        }
        fragment.onRecordStopped(task.wavFilePath, duration);
    }
}
