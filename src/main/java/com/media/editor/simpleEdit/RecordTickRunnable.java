package com.media.editor.simpleEdit;

import com.media.editor.material.audio.record.RecordProgressTask;

/**
 * Toggles the exchange state and schedules the cover hide 500 ms later.
 */
class RecordTickRunnable extends RecordProgressTask {
    final Fragment_SplitScreen fragment;

    RecordTickRunnable(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.toggleExchangeState();
        fragment.mainHandler.postDelayed(fragment.coverHideTask, 500);
    }
}
