package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.Captcha;

/**
 * Captcha load of the password page: shows the image, or the error.
 */
class PasswordLoginCaptchaListener implements CaptchaListener {
    final BasePasswordLoginPresenter presenter;

    PasswordLoginCaptchaListener(BasePasswordLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCaptchaSuccess(Captcha captcha) {
        // A new captcha may be asked for again once this one is shown.
        presenter.captchaRequested = false;
        BasePasswordLoginPresenter.callShowCaptcha(presenter, captcha);
    }

    @Override
    public void onCaptchaError(int errorCode) {
        presenter.captchaRequested = false;
        BasePasswordLoginPresenter.callShowError(presenter, errorCode);
    }
}
