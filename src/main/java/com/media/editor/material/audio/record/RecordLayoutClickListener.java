package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Starts or pauses recording.
 */
class RecordLayoutClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    RecordLayoutClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRecordButtonClick();
    }
}
