/*
 * Dialog listener for the auth-bind presenter: it dismisses the clicked dialog first, then asks
 * the presenter to finish its view.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog.DialogListener;

class AuthBindDismissCallback implements DialogListener {
    final AuthBindPresenter presenter;
    
    AuthBindDismissCallback(AuthBindPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onClick(Dialog dlg) {
        dlg.dismiss();
        presenter.finishView();
    }
}
