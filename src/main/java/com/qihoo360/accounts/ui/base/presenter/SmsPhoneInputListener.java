/*
 * Fills an SMS code read by SmsCodeReader into the SMS phone login view.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.utils.SmsCodeReader;

class SmsPhoneInputListener implements SmsCodeReader.Listener {
    final SmsPhoneLoginPresenter presenter;

    SmsPhoneInputListener(SmsPhoneLoginPresenter smsPhoneLoginPresenter) {
        this.presenter = smsPhoneLoginPresenter;
    }

    @Override
    public void onCodeRead(String code) {
        // With a null view, the code is dropped.
        if (this.presenter.view != null) {
            this.presenter.view.fillSmsCode(code);
        }
    }
}
