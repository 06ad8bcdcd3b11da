/*
 * Click handler for the cancel button that reports 0 to any callback; it calls dismiss rather than
 * cancel, so the dialog's cancel listener does not also fire and report 0 a second time.
 */
package com.live.common.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final WarningDialog dialog;
    final WarningDialog.ButtonCallback callback;

    CancelClickListener(WarningDialog dialog,
                        WarningDialog.ButtonCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onButtonClick(0);
        }
    }
}
