package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog.DialogListener;

/**
 * Dialog listener that ends the presenter's loading and closes the dialog.
 */
class BaseLoginDismissCallback implements DialogListener {
    final BaseLoginPresenter presenter;
    
    BaseLoginDismissCallback(BaseLoginPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onClick(Dialog dlg) {
        presenter.loading = false;
        dlg.dismiss();
    }
}
