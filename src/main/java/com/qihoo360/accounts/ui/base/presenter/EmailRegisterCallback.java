/*
 * Receives the captcha fetched for email registration. Success shows the captcha data and failure
 * shows the error code, each after clearing the presenter's submitting flag.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.CaptchaData;

class EmailRegisterCallback implements CaptchaListener {

    EmailRegisterCallback(EmailRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CaptchaData data) {
        presenter.submitting = false;
        presenter.showCaptcha(data);
    }

    @Override
    public void onError(int errorCode) {
        presenter.submitting = false;
        presenter.showErrorCode(errorCode);
    }

    private final EmailRegisterPresenter presenter;
}
