/*
 * Click handler for a ConfirmDialog button. It dismisses the owning dialog first, then calls the
 * dialog's confirmListener, read at click time, if one is set. A null listener only dismisses.
 */
package com.media.editor.dialog;

import android.content.DialogInterface;

import com.media.editor.util.ConfirmDialog;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final ConfirmDialog confirmDialog;

    ConfirmDismissListener(ConfirmDialog dialogOwner) {
        this.confirmDialog = dialogOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.confirmDialog.dismiss();
        if (this.confirmDialog.confirmListener != null) {
            this.confirmDialog.confirmListener.onConfirm();
        }
    }
}
