/*
 * When the loading dialog reports a dismiss, closes it and then clears the presenter's loading
 * flag. No other presenter state is touched.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class DialogDismissListener implements LoadingDialog.DialogListener {

    DialogDismissListener(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        dialog.dismiss();
        presenter.loading = false;
    }

    private final CompleteUserInfoPresenter presenter;
}
