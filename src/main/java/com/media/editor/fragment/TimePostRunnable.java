package com.media.editor.fragment;

import com.media.editor.record.RecordManager;

/**
 * The stream of a take has ended: the take gets its length and joins the session's takes.
 */
class TimePostRunnable implements Runnable {
    final RecordFragment2 fragment;
    final long endStream;

    TimePostRunnable(RecordFragment2 fragment, long endStream) {
        this.fragment = fragment;
        this.endStream = endStream;
    }

    @Override
    public void run() {
        if (fragment.currentSegment == null) {
            return;
        }
        fragment.currentSegment.duration = endStream;
        RecordManager.getInstance().completeRecord(fragment.currentSegment);
        fragment.selFilesView.refresh();
    }
}
