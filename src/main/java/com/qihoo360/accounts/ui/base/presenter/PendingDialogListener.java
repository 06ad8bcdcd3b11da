package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

/**
 * Ending the sign-in wait dialog allows a new submit.
 */
class PendingDialogListener implements LoadingDialog.DialogListener {
    final CompleteUserInfoPhonePresenter presenter;

    PendingDialogListener(CompleteUserInfoPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(Dialog dialog) {
        presenter.pending = false;
    }
}
