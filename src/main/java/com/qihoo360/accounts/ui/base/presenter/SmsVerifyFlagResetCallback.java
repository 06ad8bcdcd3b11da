/*
 * Dialog listener that clears the SMS verify presenter's sending flag, then dismisses the dialog.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog.DialogListener;

class SmsVerifyFlagResetCallback implements DialogListener {
    final SmsVerifyPresenter presenter;
    
    SmsVerifyFlagResetCallback(SmsVerifyPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onClick(Dialog dlg) {
        presenter.sending = false;
        dlg.dismiss();
    }
}
