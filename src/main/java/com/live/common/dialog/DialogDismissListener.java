/*
 * Cancel listener that reports 0 to an optional callback when the dialog is cancelled, such as by
 * the back key; plain dismiss calls never reach it.
 */
package com.live.common.dialog;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnCancelListener {

    final WarningDialog.ButtonCallback callback;

    DialogDismissListener(WarningDialog.ButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onButtonClick(0);
        }
    }
}
