/*
 * On cancel of the SMS login screen's code-sending dialog, clears sendingCaptcha and dismisses the
 * dialog. The request is not cancelled here.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class SmsPhoneCaptchaDismissListener implements LoadingDialog.DialogListener {
    final SmsPhoneLoginPresenter presenter;

    SmsPhoneCaptchaDismissListener(SmsPhoneLoginPresenter smsPhoneLoginPresenter) {
        this.presenter = smsPhoneLoginPresenter;
    }

    @Override
    public void onCancel(Dialog dialog) {
        this.presenter.sendingCaptcha = false;
        dialog.dismiss();
    }
}
