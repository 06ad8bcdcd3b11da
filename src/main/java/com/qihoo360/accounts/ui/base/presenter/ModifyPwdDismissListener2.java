/*
 * On cancel of the password-change loading dialog, clears the presenter's checkingCaptcha flag
 * before dismissing the dialog. The request itself is not cancelled here.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class ModifyPwdDismissListener2 implements LoadingDialog.DialogListener {
    final ModifyPwdPresenter presenter;

    ModifyPwdDismissListener2(ModifyPwdPresenter modifyPwdPresenter) {
        this.presenter = modifyPwdPresenter;
    }

    @Override
    public void onCancel(Dialog dialog) {
        this.presenter.checkingCaptcha = false;
        dialog.dismiss();
    }
}
