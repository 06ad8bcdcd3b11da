package com.media.editor.pc;

import android.view.View;

/**
 * Runs the optional callback before dismissing, so the callback sees the dialog still showing.
 */
class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteConfirmDialog dialog;

    ConfirmDeleteClickListener(DeleteConfirmDialog deleteConfirmDialog) {
        this.dialog = deleteConfirmDialog;
    }

    @Override
    public void onClick(View view) {
        // No callback set means delete just closes the dialog.
        if (this.dialog.clickCallback != null) {
            this.dialog.clickCallback.onClick();
        }
        this.dialog.dismiss();
    }
}
