/*
 * Handles the four outcomes of sending an SMS code in the password-change flow. Every outcome
 * first clears checkingCaptcha and hides the loading view, then differs in its toast and captcha
 * handling. Success stores the returned token and refreshes the captcha. Need-captcha and
 * wrong-captcha each fetch a new captcha. A general error fetches one only when it is not a
 * network error.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.api.auth.callback.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.rpc.response.SmsCodeResponse;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class ModifyPwdSmsCallback2 implements SendSmsCodeListener {
    final ModifyPwdPresenter presenter;

    ModifyPwdSmsCallback2(ModifyPwdPresenter modifyPwdPresenter) {
        this.presenter = modifyPwdPresenter;
    }

    @Override
    public void onSmsCodeSuccess(SmsCodeResponse response) {
        this.presenter.checkingCaptcha = false;
        this.presenter.hideLoading();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_toast_sms_send_success));
        // response.token becomes the presenter's captchaToken. The cached captcha is then set to
        // null before refreshCaptcha runs, so the refresh sees no captcha.
        this.presenter.captchaToken = response.token;
        this.presenter.captcha = null;
        this.presenter.refreshCaptcha();
    }

    @Override
    public void onSmsCodeError(int errorType, int errorCode, String errorMessage) {
        this.presenter.checkingCaptcha = false;
        this.presenter.hideLoading();
        // Network errors leave the current captcha in place; any other
        // error loads a new one.
        if (!ErrorUtils.isNetworkError(errorCode)) {
            this.presenter.fetchCaptcha();
        }
        // The toast shows the ErrorUtils-resolved text rather than the raw errorMessage, whether
        // or not a new captcha was fetched.
        ToastManager.getInstance().showToast(this.presenter.activity, ErrorUtils.getErrorMessage(this.presenter.activity, errorType, errorCode, errorMessage));
    }

    @Override
    public void onSmsCodeNeedCaptcha() {
        this.presenter.checkingCaptcha = false;
        this.presenter.hideLoading();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_toast_captcha_prompt));
        this.presenter.fetchCaptcha();
    }

    @Override
    public void onSmsCodeWrongCaptcha() {
        this.presenter.checkingCaptcha = false;
        this.presenter.hideLoading();
        // Here the new captcha is requested before the wrong-captcha toast, while the need-captcha
        // path toasts first; both end with exactly one fetch.
        this.presenter.fetchCaptcha();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_login_error_captcha));
    }
}
