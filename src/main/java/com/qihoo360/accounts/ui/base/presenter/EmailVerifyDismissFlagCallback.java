/*
 * Dialog listener that resets the email verification presenter's checking flag, then dismisses the
 * dialog.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog.DialogListener;

class EmailVerifyDismissFlagCallback implements DialogListener {
    final VerifySecWayEmailPresenter presenter;
    
    EmailVerifyDismissFlagCallback(VerifySecWayEmailPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onClick(Dialog dlg) {
        presenter.checking = false;
        dlg.dismiss();
    }
}
