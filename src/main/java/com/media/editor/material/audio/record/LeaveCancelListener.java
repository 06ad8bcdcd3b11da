package com.media.editor.material.audio.record;

import android.view.View;

import com.media.editor.util.ConfirmDialog2;

/**
 * The user keeps recording: only the dialog closes.
 */
class LeaveCancelListener implements View.OnClickListener {
    final RecordFragment fragment;
    final ConfirmDialog2 dialog;

    LeaveCancelListener(RecordFragment fragment, ConfirmDialog2 dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
