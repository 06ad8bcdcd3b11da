/*
 * Receives the result of a captcha image request for the password-change presenter.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.Captcha;

class ModifyPwdLoginCallback implements CaptchaListener {
    final ModifyPwdPresenter presenter;

    ModifyPwdLoginCallback(ModifyPwdPresenter modifyPwdPresenter) {
        this.presenter = modifyPwdPresenter;
    }

    @Override
    public void onCaptchaSuccess(Captcha captcha) {
        // captchaRequested is cleared on both paths before the presenter learns the outcome, so
        // the flag never stays set after a reply.
        this.presenter.captchaRequested = false;
        this.presenter.showCaptchaImage(captcha);
    }

    @Override
    public void onCaptchaError(int errorCode) {
        this.presenter.captchaRequested = false;
        this.presenter.showError(errorCode);
    }
}
