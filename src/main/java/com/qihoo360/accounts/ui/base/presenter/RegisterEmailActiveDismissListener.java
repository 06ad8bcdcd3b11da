/*
 * When the email-activation loading dialog is cancelled, dismisses it and clears the presenter's
 * sending flag. The send itself is not stopped here.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class RegisterEmailActiveDismissListener implements LoadingDialog.DialogListener {
    final RegisterEmailActivePresenter presenter;

    RegisterEmailActiveDismissListener(RegisterEmailActivePresenter registerEmailActivePresenter) {
        this.presenter = registerEmailActivePresenter;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
        this.presenter.sending = false;
    }
}
