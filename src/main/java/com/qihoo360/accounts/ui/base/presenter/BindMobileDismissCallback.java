/*
 * Tied to one bind mobile presenter. Resetting the flag before dismissing means the presenter is
 * no longer marked as binding once the dialog closes.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog.DialogListener;

/**
 * Clears binding, then closes the dialog.
 */
class BindMobileDismissCallback implements DialogListener {
    final BindMobilePresenter presenter;
    
    BindMobileDismissCallback(BindMobilePresenter p) {
        presenter = p;
    }
    
    @Override
    public void onClick(Dialog dlg) {
        presenter.binding = false;
        dlg.dismiss();
    }
}
