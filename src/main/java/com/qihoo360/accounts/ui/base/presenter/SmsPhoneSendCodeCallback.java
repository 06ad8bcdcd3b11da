/*
 * Handles the four outcomes of sending an SMS code on the SMS phone login screen. Each one first
 * clears sendingCaptcha and hides the loading view. Success stores the returned vt value as
 * captchaToken and refreshes the captcha. Need-captcha and wrong-captcha each fetch a new captcha
 * and show a toast. A general error fetches one unless it is a network error.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.response.SmsCodeInfo;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class SmsPhoneSendCodeCallback implements SendSmsCodeListener {
    final SmsPhoneLoginPresenter presenter;

    SmsPhoneSendCodeCallback(SmsPhoneLoginPresenter smsPhoneLoginPresenter) {
        this.presenter = smsPhoneLoginPresenter;
    }

    @Override
    public void onSendSuccess(SmsCodeInfo response) {
        this.presenter.sendingCaptcha = false;
        this.presenter.hideLoading();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_toast_sms_send_success));
        this.presenter.captchaToken = response.vt;
        // The cached captcha is set to null before refreshCaptcha, so the refresh starts from no
        // captcha rather than the one just used.
        this.presenter.captcha = null;
        this.presenter.refreshCaptcha();
    }

    @Override
    public void onSendError(int errorType, int errorCode, String errorMessage) {
        this.presenter.sendingCaptcha = false;
        this.presenter.hideLoading();
        // Network errors keep the current captcha; other errors load a new
        // one.
        if (!ErrorUtils.isNetworkError(errorCode)) {
            this.presenter.fetchCaptcha();
        }
        // For any error code, the toast uses the ErrorUtils-resolved text, not the raw
        // errorMessage.
        ToastManager.getInstance().showToast(this.presenter.activity, ErrorUtils.getErrorMessage(this.presenter.activity, errorType, errorCode, errorMessage));
    }

    @Override
    public void onNeedCaptcha() {
        this.presenter.sendingCaptcha = false;
        this.presenter.hideLoading();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_toast_captcha_prompt));
        this.presenter.fetchCaptcha();
    }

    @Override
    public void onWrongCaptcha() {
        this.presenter.sendingCaptcha = false;
        this.presenter.hideLoading();
        // Here the fetch comes before the toast, while onNeedCaptcha shows its toast first.
        this.presenter.fetchCaptcha();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_login_error_captcha));
    }
}
