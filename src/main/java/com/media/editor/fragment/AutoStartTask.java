package com.media.editor.fragment;

/**
 * Auto start: 500 ms after the pager has moved to page 1, a take starts as if the record button
 * were tapped.
 */
class AutoStartTask implements Runnable {
    final RecordPagerListener listener;

    AutoStartTask(RecordPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.isAdded() && !listener.fragment.recording) {
            listener.onItemClick(1);
        }
    }
}
