/*
 * Dismisses the owning CreditCheatGainDialog directly on tap; no listener callback is made for
 * this close.
 */
package com.media.editor.dialog;

import android.view.View;

class CreditCheatGainCloseListener implements View.OnClickListener {

    final CreditCheatGainDialog dialog;

    CreditCheatGainCloseListener(CreditCheatGainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
