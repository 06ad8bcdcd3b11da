/*
 * Dialog listener that only clears the SMS verify presenter's captchaShowing flag and does not
 * dismiss the dialog.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog.DialogListener;

class SmsVerifyCancelCallback implements DialogListener {
    final SmsVerifyPresenter presenter;
    
    SmsVerifyCancelCallback(SmsVerifyPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onClick(Dialog dlg) {
        presenter.captchaShowing = false;
    }
}
