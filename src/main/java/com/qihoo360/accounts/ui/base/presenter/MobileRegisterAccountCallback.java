/*
 * Takes the captcha image request for MobileRegisterPresenter. Both outcomes clear
 * captchaRequested first, then show either the image or the error category.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.CaptchaData;

class MobileRegisterAccountCallback implements CaptchaListener {

    final MobileRegisterPresenter presenter;

    MobileRegisterAccountCallback(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CaptchaData response) {
        this.presenter.captchaRequested = false;
        this.presenter.showCaptchaImage(response);
    }

    @Override
    public void onError(int category) {
        this.presenter.captchaRequested = false;
        this.presenter.showError(category);
    }
}
