/*
 * Click handler for the action button that dismisses its dialog first and then, if a callback was
 * given, reports 1 to it.
 */
package com.live.common.dialog;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final WarningDialog dialog;
    final WarningDialog.ButtonCallback callback;

    ActionClickListener(WarningDialog dialog,
                        WarningDialog.ButtonCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onButtonClick(1);
        }
    }

}
