package com.media.editor.material.audio.record;

/**
 * Polls the recorder's level every 40 ms while an AMR take is recorded.
 */
class DbUpdateTask extends RecordProgressTask {
    final RecordFragment fragment;

    DbUpdateTask(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        fragment.updateDbStatus();
    }
}
