package com.media.editor.material.audio.record;

/**
 * Posted when capture fails: ends the record task, whose end hands the take (if any) to the
 * screen.
 */
class StopRecordTask extends RecordProgressTask {
    final RecordFragment.RecordTask task;

    StopRecordTask(RecordFragment.RecordTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        task.stopRecording(true);
    }
}
