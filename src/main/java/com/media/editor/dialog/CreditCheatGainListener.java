/*
 * Forwards a tap on the gain area to the dialog's listener, passing the tapped view, and does
 * nothing if no listener was set.
 */
package com.media.editor.dialog;

import android.view.View;

class CreditCheatGainListener implements View.OnClickListener {

    final CreditCheatGainDialog dialog;

    CreditCheatGainListener(CreditCheatGainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onGain(view);
        }
    }
}
