/*
 * Closes the fragment's help dialog when its confirm button is pressed; the fragment sets a fresh
 * instance each time the dialog opens.
 */
package com.media.editor.mediarecorder;

import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {
    final MediaRecordFragment fragment;

    ConfirmDialogListener(MediaRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.confirmDialog.dismiss();
    }
}
