package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.Captcha;

/**
 * Captcha load of the captcha page: shows the image, or the error.
 */
class CaptchaVerifyCaptchaListener implements CaptchaListener {
    final CaptchaVerifyPresenter presenter;

    CaptchaVerifyCaptchaListener(CaptchaVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCaptchaSuccess(Captcha captcha) {
        // A new captcha may be asked for again once this one is shown.
        presenter.captchaRequested = false;
        CaptchaVerifyPresenter.callShowCaptcha(presenter, captcha);
    }

    @Override
    public void onCaptchaError(int errorCode) {
        presenter.captchaRequested = false;
        CaptchaVerifyPresenter.callShowError(presenter, errorCode);
    }
}
