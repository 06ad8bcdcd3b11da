package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

/**
 * Ending the phone check's wait dialog allows a new check.
 */
class CheckDialogListener implements LoadingDialog.DialogListener {
    final CompleteUserInfoPhonePresenter presenter;

    CheckDialogListener(CompleteUserInfoPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(Dialog dialog) {
        presenter.checkInProgress = false;
        presenter.cancelCheck();
    }
}
