/*
 * Loading-dialog listener for the bind-mobile flow. On timeout it only dismisses the dialog and
 * leaves presenter state untouched.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class FlowBindMobileDismissListener implements LoadingDialog.DialogListener {

    final FlowBindMobilePresenter presenter;

    FlowBindMobileDismissListener(FlowBindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTimeout(Dialog dialog) {
        dialog.dismiss();
    }
}
