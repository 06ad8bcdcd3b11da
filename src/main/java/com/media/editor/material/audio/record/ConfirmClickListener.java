package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Saves the takes as one recording and closes the recorder.
 */
class ConfirmClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    ConfirmClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onConfirmRecording();
        fragment.finishRecording(false);
    }
}
