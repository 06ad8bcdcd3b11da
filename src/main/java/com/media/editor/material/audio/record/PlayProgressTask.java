package com.media.editor.material.audio.record;

/**
 * Moves the wave with the playing take every 40 ms.
 */
class PlayProgressTask extends RecordProgressTask {
    final RecordFragment fragment;

    PlayProgressTask(RecordFragment fragment) {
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
