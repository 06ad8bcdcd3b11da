/*
 * Receives the captcha for password recovery. Success shows the captcha data and failure shows the
 * error code, each after clearing the presenter's captchaLoading flag.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.CaptchaData;

class FindPwdCallback implements CaptchaListener {

    FindPwdCallback(FindPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CaptchaData data) {
        presenter.captchaLoading = false;
        presenter.showCaptcha(data);
    }

    @Override
    public void onError(int errorCode) {
        presenter.captchaLoading = false;
        presenter.showErrorCode(errorCode);
    }

    private final FindPwdPresenter presenter;
}
