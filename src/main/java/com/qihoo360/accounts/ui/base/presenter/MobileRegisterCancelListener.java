/*
 * Timeout handler for the captcha loading dialog in registration. It clears the presenter's
 * sending flag, the same flag MobileRegisterSmsCallback clears on every outcome, and then
 * dismisses the dialog.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

class MobileRegisterCancelListener implements LoadingDialog.DialogListener  {

    final MobileRegisterPresenter presenter;

    MobileRegisterCancelListener(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTimeout(Dialog dialog) {
        this.presenter.sending = false;
        dialog.dismiss();
    }
}
