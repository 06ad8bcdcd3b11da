package com.media.editor.fragment;

import com.media.editor.util.TimeFormatUtils;

/**
 * Shows the length of the running take; posted once per whole second.
 */
class SeekPostRunnable implements Runnable {
    final RecordFragment2 fragment;
    final long position;

    SeekPostRunnable(RecordFragment2 fragment, long position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.recordSecond = (int) (position / 1000);
        fragment.durationText.setText(TimeFormatUtils.formatDuration((int) position));
    }
}
