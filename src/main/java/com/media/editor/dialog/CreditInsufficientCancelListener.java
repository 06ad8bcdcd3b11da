/*
 * Dismisses the CreditInsufficientDialog when its cancel view is tapped, without calling the
 * dialog's listener.
 */
package com.media.editor.dialog;

import android.view.View;

class CreditInsufficientCancelListener implements View.OnClickListener {

    final CreditInsufficientDialog dialog;

    CreditInsufficientCancelListener(CreditInsufficientDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissDialog();
    }
}
