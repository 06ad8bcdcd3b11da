/*
 * Timeout handler for the submit loading dialog in registration. It dismisses the dialog and
 * clears submitting, the flag every MobileRegisterLoginCallback outcome also clears.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class MobileRegisterDismissListener implements LoadingDialog.DialogListener {

    final MobileRegisterPresenter presenter;

    MobileRegisterDismissListener(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTimeout(Dialog dialog) {
        dialog.dismiss();
        this.presenter.submitting = false;
    }
}
