package com.media.editor.fragment;

import com.media.editor.util.TimeFormatUtils;

/**
 * Shows the recorded length of all segments; posted once per whole second.
 */
class DurationUpdateRunnable implements Runnable {
    final RecordFragment3 fragment;
    final long totalDuration;

    DurationUpdateRunnable(RecordFragment3 fragment, long totalDuration) {
        this.fragment = fragment;
        this.totalDuration = totalDuration;
    }

    @Override
    public void run() {
        fragment.lastSecond = (int) (totalDuration / 1000);
        fragment.durationText.setText(TimeFormatUtils.formatHmsMillis(totalDuration));
    }
}
