package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

/**
 * Handles the cancel button during recording. It resets the morphing layout when one exists, runs
 * the fragment's countdown-finish handling, and logs a cancel event unless isOverSea() is true.
 */
class RecordCancelClickListener implements View.OnClickListener {

    final RecordFragment2 fragment;

    RecordCancelClickListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (null != fragment.morphingLayout) {
            fragment.morphingLayout.reset();
        }
        fragment.onCountdownFinish();

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(fragment.getActivity(),"qhme_record_cancel_click");
        }
    }
}
