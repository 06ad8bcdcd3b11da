/*
 * Receives the outcome of an email registration. Every callback clears the registering flag and
 * dismisses loading; onEmailActivation does so only after opening the browser. Errors other than
 * network errors, and both captcha outcomes, request a new captcha.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.callback.RegisterListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.utils.BrowserUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.utils.LastLoginStore;

class EmailRegisterResultCallback implements RegisterListener {

    EmailRegisterResultCallback(EmailRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserTokenInfo data) {
        presenter.registering = false;
        new LastLoginStore(presenter.activity).saveLoginType("default_360");
        presenter.dismissLoading();
        // The success goes to activity.onLoginSuccess unless an accountListener exists and its
        // handleRegisterSuccess returns true.
        if (presenter.accountListener == null
                || !presenter.accountListener.handleRegisterSuccess(presenter.activity, data)) {
            presenter.activity.onLoginSuccess(data);
        }
    }

    @Override
    public void onError(int type, int errorCode, String errorMessage) {
        presenter.registering = false;
        presenter.dismissLoading();
        if (!ErrorUtils.isNetworkError(errorCode)) {
            presenter.sendCaptchaRequest();
        }
        // handleRegisterError runs for every error, after any captcha request.
        presenter.handleRegisterError(type, errorCode, errorMessage);
    }

    @Override
    public void onCaptchaRequired() {
        presenter.registering = false;
        presenter.dismissLoading();
        presenter.sendCaptchaRequest();
    }

    @Override
    public void onCaptchaError(int type, int errorCode, String errorMessage) {
        presenter.registering = false;
        presenter.dismissLoading();
        presenter.sendCaptchaRequest();
        // The toast appears only when errorMessage is non-empty.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastManager.getInstance().showToast(presenter.activity,
                    ErrorUtils.getErrorMessage(presenter.activity, type, errorCode, errorMessage));
        }
    }

    @Override
    public void onEmailActivation(String mailUrl) {
        String url = mailUrl;
        if (TextUtils.isEmpty(url)) {
            String email = presenter.view.getEmail();
            int start = email.indexOf("@");
            url = "http://mail." + email.substring(start + 1, email.length());
        }
        BrowserUtils.openUrl(presenter.activity, url);
        presenter.registering = false;
        presenter.dismissLoading();
        presenter.onActivationSent();
    }

    private final EmailRegisterPresenter presenter;
}
