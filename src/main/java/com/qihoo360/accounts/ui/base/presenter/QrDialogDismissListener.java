/*
 * On cancel of the upload dialog, dismisses it and clears dialogShowing so that uploadQrcodeInfo
 * can send again.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class QrDialogDismissListener implements LoadingDialog.DialogListener {
    final QrCodeLoginPresenter presenter;

    QrDialogDismissListener(QrCodeLoginPresenter qrCodeLoginPresenter) {
        this.presenter = qrCodeLoginPresenter;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
        this.presenter.dialogShowing = false;
    }
}
