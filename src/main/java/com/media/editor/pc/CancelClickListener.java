/*
 * Dismisses the DeleteConfirmDialog it was built with; the dialog installs it on its cancel
 * button.
 */
package com.media.editor.pc;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DeleteConfirmDialog dialog;

    CancelClickListener(DeleteConfirmDialog deleteConfirmDialog) {
        this.dialog = deleteConfirmDialog;
    }

    @Override
    public void onClick(View view) {
        // Only dismisses; no ClickCallback is invoked on this path.
        this.dialog.dismiss();
    }
}
