/*
 * Receives the captcha image requested by CompleteUserInfoPresenter. Success shows it through
 * showCaptchaImage and failure calls showErrorToast, each after clearing the captchaRequested
 * flag.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.CaptchaData;

class PresenterAuthCallback implements CaptchaListener {

    PresenterAuthCallback(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CaptchaData data) {
        presenter.captchaRequested = false;
        presenter.showCaptchaImage(data);
    }

    @Override
    public void onError(int errorCode) {
        presenter.captchaRequested = false;
        presenter.showErrorToast(errorCode);
    }

    private final CompleteUserInfoPresenter presenter;
}
