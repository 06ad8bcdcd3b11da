package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

/**
 * Ending the captcha check's wait dialog cancels the check.
 */
class VerifyDialogListener implements LoadingDialog.DialogListener {
    final CompleteUserInfoPresenter presenter;

    VerifyDialogListener(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(Dialog dialog) {
        presenter.cancelVerify();
    }
}
