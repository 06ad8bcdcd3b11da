/*
 * Receives the result of a captcha image request for the SMS phone login presenter.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.Captcha;

class SmsPhoneLoginCallback implements CaptchaListener {
    final SmsPhoneLoginPresenter presenter;

    SmsPhoneLoginCallback(SmsPhoneLoginPresenter smsPhoneLoginPresenter) {
        this.presenter = smsPhoneLoginPresenter;
    }

    @Override
    public void onCaptchaSuccess(Captcha captcha) {
        // loggingIn is cleared before either handler runs, so the flag is already reset even if
        // onSuccess or onError throws.
        this.presenter.loggingIn = false;
        this.presenter.onSuccess(captcha);
    }

    @Override
    public void onCaptchaError(int errorCode) {
        this.presenter.loggingIn = false;
        this.presenter.onError(errorCode);
    }
}
