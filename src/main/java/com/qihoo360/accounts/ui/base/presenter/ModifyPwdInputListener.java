/*
 * Forwards an SMS code read by SmsCodeReader into the password-change view.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.utils.SmsCodeReader;

class ModifyPwdInputListener implements SmsCodeReader.Listener {
    final ModifyPwdPresenter presenter;

    ModifyPwdInputListener(ModifyPwdPresenter modifyPwdPresenter) {
        this.presenter = modifyPwdPresenter;
    }

    @Override
    public void onCodeRead(String code) {
        // The view may be null when the code arrives; in that case the code is dropped.
        if (this.presenter.view != null) {
            this.presenter.view.fillSmsCode(code);
        }
    }
}
