package com.media.editor.fragment;

import android.view.View;

/**
 * First layout of the page: no countdown, the record controls shown without animation.
 */
class DelayedSetupTask implements Runnable {
    final RecordFragment2 fragment;

    DelayedSetupTask(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.recording || fragment.getView() == null) {
            return;
        }
        fragment.countDownPage.setVisibility(View.GONE);
        fragment.showRecordUi(false);
    }
}
