/*
 * Receives the result of the SMS phone login. The success, error and captcha outcomes each clear
 * verifying first. Success builds the account from the presenter's prefix and suffix and hands the
 * token info to a lazily made PwdChangeDialogHandler. Errors and captcha demands close the captcha
 * loading view, then either report the error or fetch a new captcha.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.LoginListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.AccountUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

import org.json.JSONObject;

class SmsPhoneCaptchaCallback implements LoginListener {
    final SmsPhoneLoginPresenter presenter;

    SmsPhoneCaptchaCallback(SmsPhoneLoginPresenter smsPhoneLoginPresenter) {
        this.presenter = smsPhoneLoginPresenter;
    }

    @Override
    public void onLoginSuccess(UserTokenInfo userTokenInfo) {
        this.presenter.verifying = false;
        // The account is prefix + suffix joined, then passed through formatAccount, and it
        // overwrites the value already in userTokenInfo.
        userTokenInfo.account = AccountUtils.formatAccount(this.presenter.prefix + this.presenter.suffix);
        // the handler is created on first use and reused afterwards
        if (this.presenter.handler == null) {
            this.presenter.handler = new PwdChangeDialogHandler(this.presenter.activity, this.presenter);
        }
        this.presenter.handler.handleLoginResult(userTokenInfo);
    }

    @Override
    public void onNeedDownloadApp(int type, String message, JSONObject jsonObject) {
    }

    @Override
    public void onLoginError(int errorType, int errorCode, String errorMessage, JSONObject jsonObject) {
        this.presenter.verifying = false;
        this.presenter.hideCaptchaLoading();
        // The presenter's onError receives the full error details, including the JSON payload,
        // after the loading view is closed.
        this.presenter.onError(errorType, errorCode, errorMessage, jsonObject);
    }

    @Override
    public void onNeedEmailActive(String first, String second) {
    }

    @Override
    public void onNeedCaptcha() {
        this.presenter.verifying = false;
        this.presenter.hideCaptchaLoading();
        this.presenter.fetchCaptcha();
    }

    @Override
    public void onWrongCaptcha() {
        this.presenter.verifying = false;
        this.presenter.hideCaptchaLoading();
        this.presenter.fetchCaptcha();
        // Unlike onNeedCaptcha, a wrong captcha also toasts a prompt after the new captcha is
        // requested.
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_login_error_captcha));
    }
}
