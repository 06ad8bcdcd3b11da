package com.media.editor.fragment;

import android.view.View;

/**
 * Runs 300 ms after a take has stopped: the page goes back to its idle look, and the tray shows
 * the takes.
 */
class StopFinishTask implements Runnable {
    final RecordFragment2 fragment;

    StopFinishTask(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.recording) {
            return;
        }
        fragment.showRecordUi(true);
        if (fragment.pager.getViewPager().getCurrentItem() == 1 && fragment.subtitleSelected) {
            fragment.captureView.setVisibility(View.VISIBLE);
        }
        fragment.selFilesView.refresh();
    }
}
