package com.media.editor.material.audio.record;

/**
 * Moves the wave with the playing take every 40 ms.
 */
class PlayTickTask extends RecordProgressTask {
    final RecordFragment fragment;

    PlayTickTask(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        fragment.updatePlayPosition();
    }
}
