/*
 * Dialog listener that resets the email verification presenter's sending flag, then dismisses the
 * dialog.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog.DialogListener;

class EmailVerifyDismissCallback implements DialogListener {
    final VerifySecWayEmailPresenter presenter;
    
    EmailVerifyDismissCallback(VerifySecWayEmailPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onClick(Dialog dlg) {
        presenter.sending = false;
        dlg.dismiss();
    }
}
