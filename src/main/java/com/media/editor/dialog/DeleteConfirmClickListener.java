/*
 * Click handler for the delete dialog's right button: it reports the checkbox state to the
 * dialog's listener and then closes the dialog.
 */
package com.media.editor.dialog;

import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {

    final SubtitleDeleteDialog dialog;

    DeleteConfirmClickListener(SubtitleDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // When no listener is set, the click is ignored and the dialog stays open.
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog.checkBox.isChecked());
            dialog.dismiss();
        }
    }
}
