package com.media.editor;

import android.view.View;

import com.media.editor.util.ConfirmDialog2;

/**
 * "Cancel" on the dialog about a shared video id: the id is dropped.
 */
class KuaiNegativeListener implements View.OnClickListener {
    final MainActivity activity;
    final ConfirmDialog2 dialog;

    KuaiNegativeListener(MainActivity activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MediaApplication.kuaiAnHaoId = null;
    }
}
