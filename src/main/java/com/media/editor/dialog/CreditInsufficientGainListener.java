/*
 * Forwards a tap on the gain-credit view to the dialog's listener when one is set; it never
 * dismisses the dialog itself.
 */
package com.media.editor.dialog;

import android.view.View;

class CreditInsufficientGainListener implements View.OnClickListener {

    final CreditInsufficientDialog dialog;

    CreditInsufficientGainListener(CreditInsufficientDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.gainCredit();
        }
    }
}
