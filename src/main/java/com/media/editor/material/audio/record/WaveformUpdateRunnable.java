package com.media.editor.material.audio.record;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the levels just captured to the record task on the main thread, where the wave is drawn.
 */
class WaveformUpdateRunnable implements Runnable {
    final RecordFragment.RecordTask task;
    final List<Float> levels;

    WaveformUpdateRunnable(RecordFragment.RecordTask task, List<Float> levels) {
        this.task = task;
        this.levels = levels;
    }

    @Override
    public void run() {
        task.onWaveDataUpdate(new ArrayList<>(levels));
    }
}
