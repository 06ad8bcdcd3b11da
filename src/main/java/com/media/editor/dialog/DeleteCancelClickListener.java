/*
 * Click handler for the delete dialog's left button; it closes the dialog without calling the
 * dialog's listener.
 */
package com.media.editor.dialog;

import android.view.View;

class DeleteCancelClickListener implements View.OnClickListener {

    final SubtitleDeleteDialog dialog;

    DeleteCancelClickListener(SubtitleDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
