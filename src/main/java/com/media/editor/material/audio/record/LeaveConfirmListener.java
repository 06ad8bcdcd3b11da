package com.media.editor.material.audio.record;

import android.view.View;

import com.media.editor.util.ConfirmDialog2;

/**
 * The user agreed to drop the takes: the dialog closes and so does the recorder.
 */
class LeaveConfirmListener implements View.OnClickListener {
    final RecordFragment fragment;
    final boolean onKeyMark;
    final ConfirmDialog2 dialog;

    LeaveConfirmListener(RecordFragment fragment, boolean onKeyMark, ConfirmDialog2 dialog) {
        this.fragment = fragment;
        this.onKeyMark = onKeyMark;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.finishRecording(onKeyMark);
    }
}
