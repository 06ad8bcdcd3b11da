package com.media.editor.fragment;

import com.media.editor.record.RecordManager;

/**
 * Runs 200 ms after the segments were saved on finish: the page closes and the record is completed.
 */
class FinishDelayedRunnable implements Runnable {
    final RecordFragment3 fragment;

    FinishDelayedRunnable(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentNavigator2.remove(fragment);
        RecordManager.getInstance().completeRecord(fragment.recordInfo);
    }
}
