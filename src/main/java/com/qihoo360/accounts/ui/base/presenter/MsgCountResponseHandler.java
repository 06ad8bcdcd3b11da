package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

/**
 * Ending the SMS send's wait dialog allows a new send.
 */
class MsgCountResponseHandler implements LoadingDialog.DialogListener {
    final BindMobilePresenter presenter;

    MsgCountResponseHandler(BindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(Dialog dialog) {
        presenter.requesting = false;
    }
}
