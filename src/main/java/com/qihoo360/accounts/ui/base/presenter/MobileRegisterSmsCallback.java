/*
 * Takes the SMS send for registration. Each outcome first clears sending and dismisses the captcha
 * loading. Success toasts, stores the SMS token as captchaCode, drops the image captcha and calls
 * loadCaptcha. Captcha demands, captcha errors and failures other than network errors fetch a new
 * captcha through fetchCaptcha.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.SendSmsListener;
import com.qihoo360.accounts.api.auth.request.response.SmsResult;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class MobileRegisterSmsCallback implements SendSmsListener {

    final MobileRegisterPresenter presenter;

    MobileRegisterSmsCallback(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(SmsResult smsResult) {
        this.presenter.sending = false;
        this.presenter.dismissCaptchaLoading();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_toast_sms_send_success));
        // Both fields are set before loadCaptcha, so that call sees the token and the cleared
        // captcha.
        this.presenter.captchaCode = smsResult.token;
        this.presenter.captcha = null;
        this.presenter.loadCaptcha();
    }

    @Override
    public void onError(int category, int code, String msg) {
        this.presenter.sending = false;
        this.presenter.dismissCaptchaLoading();

        // The captcha is kept after a network error, and any other failure fetches a new one.
        // Reporting the error is handed to showRequestError.
        if (!ErrorUtils.isNetworkError(code)) {
            this.presenter.fetchCaptcha();
        }

        this.presenter.showRequestError(category, code, msg);
    }

    @Override
    public void onCaptchaRequired() {
        // A captcha demand only prompts and fetches. Unlike onError, it never calls
        // showRequestError.
        this.presenter.sending = false;
        this.presenter.dismissCaptchaLoading();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_toast_captcha_prompt));

        this.presenter.fetchCaptcha();
    }

    @Override
    public void onCaptchaError() {
        this.presenter.sending = false;
        this.presenter.dismissCaptchaLoading();
        // Here the new captcha is requested before the error toast, the reverse of the order in
        // onCaptchaRequired.
        this.presenter.fetchCaptcha();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_login_error_captcha));
    }
}
