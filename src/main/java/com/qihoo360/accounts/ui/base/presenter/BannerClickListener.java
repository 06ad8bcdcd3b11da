package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.Captcha;

/**
 * Captcha load of the bind page: shows the image, or the error.
 */
class BannerClickListener implements CaptchaListener {
    final BindMobilePresenter presenter;

    BannerClickListener(BindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCaptchaSuccess(Captcha captcha) {
        // A new captcha may be asked for again once this one is shown.
        presenter.captchaRequested = false;
        BindMobilePresenter.callShowCaptcha(presenter, captcha);
    }

    @Override
    public void onCaptchaError(int errorCode) {
        presenter.captchaRequested = false;
        BindMobilePresenter.callShowError(presenter, errorCode);
    }
}
