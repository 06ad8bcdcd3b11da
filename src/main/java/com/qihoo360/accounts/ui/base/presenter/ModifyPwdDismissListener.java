/*
 * Timeout handler for the password change loading dialog. It dismisses the dialog and then clears
 * submitting, the flag ModifyPwdSmsCallback also clears.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class ModifyPwdDismissListener implements LoadingDialog.DialogListener  {

    final ModifyPwdPresenter presenter;

    ModifyPwdDismissListener(ModifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTimeout(Dialog dialog) {
        dialog.dismiss();
        this.presenter.submitting = false;
    }
}
