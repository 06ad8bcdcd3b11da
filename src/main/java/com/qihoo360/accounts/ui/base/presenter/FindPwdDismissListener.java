/*
 * When its loading dialog is dismissed, closes the dialog and then clears the presenter's
 * submittingReset flag, leaving other presenter state alone.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class FindPwdDismissListener implements LoadingDialog.DialogListener {

    FindPwdDismissListener(FindPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        dialog.dismiss();
        presenter.submittingReset = false;
    }

    private final FindPwdPresenter presenter;
}
