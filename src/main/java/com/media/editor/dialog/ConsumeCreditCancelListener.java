/*
 * Closes the owning ConsumeCreditDialog when its cancel view is tapped; the dialog's listener is
 * not called.
 */
package com.media.editor.dialog;

import android.view.View;

class ConsumeCreditCancelListener implements View.OnClickListener {

    final ConsumeCreditDialog dialog;

    ConsumeCreditCancelListener(ConsumeCreditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissDialog();
    }
}
