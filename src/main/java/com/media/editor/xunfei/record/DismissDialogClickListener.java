/*
 * Cancel button of the delete dialog: it only closes the dialog, so every subtitle and the clip's
 * sticker ids stay as they were.
 */
package com.media.editor.xunfei.record;

import android.view.View;

import com.media.editor.util.MessageDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final XunfeiRecordSubtitleManager manager;
    final MessageDialog dialog;

    DismissDialogClickListener(XunfeiRecordSubtitleManager manager, MessageDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
