package com.media.editor.fragment;

import android.view.View;

/**
 * The record button of the segment recorder starts or stops a segment (or the countdown before it).
 */
class RecordClickListener implements View.OnClickListener {
    final RecordFragment3 fragment;

    RecordClickListener(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRecordButtonClick();
    }
}
