/*
 * On cancel of the SMS phone presenter's loading dialog, clears dialogShowing and dismisses the
 * dialog; no request is cancelled here.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class SmsPhoneDialogDismissListener implements LoadingDialog.DialogListener {
    final SmsPhonePresenter presenter;

    SmsPhoneDialogDismissListener(SmsPhonePresenter smsPhonePresenter) {
        this.presenter = smsPhonePresenter;
    }

    @Override
    public void onCancel(Dialog dialog) {
        this.presenter.dialogShowing = false;
        dialog.dismiss();
    }
}
