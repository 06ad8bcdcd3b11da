/*
 * When the registration loading dialog is dismissed, closes it and clears the presenter's
 * registering flag, ending the in-progress registration state on the presenter.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class EmailRegisterDismissListener implements LoadingDialog.DialogListener {

    EmailRegisterDismissListener(EmailRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        dialog.dismiss();
        presenter.registering = false;
    }

    private final EmailRegisterPresenter presenter;
}
