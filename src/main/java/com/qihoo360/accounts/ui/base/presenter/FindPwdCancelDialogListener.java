/*
 * When its loading dialog is dismissed, clears the presenter's checkingAccount flag and then
 * closes the dialog, changing nothing else.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class FindPwdCancelDialogListener implements LoadingDialog.DialogListener {

    FindPwdCancelDialogListener(FindPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        presenter.checkingAccount = false;
        dialog.dismiss();
    }

    private final FindPwdPresenter presenter;
}
