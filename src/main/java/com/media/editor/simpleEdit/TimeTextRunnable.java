/*
 * Resets the split-screen fragment's current-time label to zero, formatted by
 * TimeFormatUtils.formatHmsMillis.
 */
package com.media.editor.simpleEdit;

import com.media.editor.util.TimeFormatUtils;

class TimeTextRunnable implements Runnable {
    final Fragment_SplitScreen fragment;

    TimeTextRunnable(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.currentTimeText.setText(TimeFormatUtils.formatHmsMillis(0L));
    }
}
