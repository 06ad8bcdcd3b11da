/*
 * Dialog listener that dismisses the dialog, then clears the SMS verify presenter's loggingIn
 * flag.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog.DialogListener;

class SmsVerifyDialogDismissCallback implements DialogListener {
    final SmsVerifyPresenter presenter;
    
    SmsVerifyDialogDismissCallback(SmsVerifyPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onClick(Dialog dlg) {
        dlg.dismiss();
        presenter.loggingIn = false;
    }
}
