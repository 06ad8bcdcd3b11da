/*
 * Takes the final password change request. Both outcomes clear submitting and dismiss the captcha
 * loading. Success passes the response to onLoginResponse, and an error goes to showRequestError.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.ResponseListener;
import com.qihoo360.accounts.api.auth.core.result.LoginResult;
import com.qihoo360.accounts.api.auth.request.response.ResponseModel;

class ModifyPwdSmsCallback implements ResponseListener {

    final ModifyPwdPresenter presenter;

    ModifyPwdSmsCallback(ModifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ResponseModel response) {
        this.presenter.submitting = false;
        this.presenter.dismissCaptchaLoading();
        // The cast requires the request to produce a LoginResult. Any other ResponseModel type
        // throws ClassCastException here.
        this.presenter.onLoginResponse((LoginResult) response);
    }

    @Override
    public void onError(int category, int code, String msg, ResponseModel response) {
        this.presenter.submitting = false;
        this.presenter.dismissCaptchaLoading();
        this.presenter.showRequestError(category, code, msg);
    }
}
