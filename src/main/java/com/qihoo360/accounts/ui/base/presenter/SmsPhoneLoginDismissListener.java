/*
 * On cancel of the login dialog, clears only the presenter's verifying flag. Unlike the other
 * dismiss listeners shown, it does not call dismiss on the dialog.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class SmsPhoneLoginDismissListener implements LoadingDialog.DialogListener {
    final SmsPhoneLoginPresenter presenter;

    SmsPhoneLoginDismissListener(SmsPhoneLoginPresenter smsPhoneLoginPresenter) {
        this.presenter = smsPhoneLoginPresenter;
    }

    @Override
    public void onCancel(Dialog dialog) {
        this.presenter.verifying = false;
    }
}
