/*
 * Takes the outcome of an SMS send that FindPwdPresenter started and writes it back into the
 * presenter's shared fields. Every path first clears checkingAccount and dismisses the check
 * dialog. Captcha demands, captcha errors and failures other than network errors fetch a fresh
 * captcha through requestCaptcha.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.SendSmsListener;
import com.qihoo360.accounts.api.auth.request.response.SmsResult;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class FindPwdResultListener implements SendSmsListener {

    final FindPwdPresenter presenter;

    FindPwdResultListener(FindPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(SmsResult smsResult) {
        this.presenter.checkingAccount = false;
        this.presenter.dismissCheckDialog();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_toast_sms_send_success));
        // The returned token becomes captchaCode and captcha is cleared, so resetPhoneListener
        // runs with the SMS token in place and no stale image captcha.
        this.presenter.captchaCode = smsResult.token;
        this.presenter.captcha = null;
        this.presenter.resetPhoneListener();
    }

    @Override
    public void onError(int category, int code, String msg) {
        this.presenter.checkingAccount = false;
        this.presenter.dismissCheckDialog();

        // A network error leaves the current captcha in place. Any other error replaces it before
        // the message is toasted.
        if (!ErrorUtils.isNetworkError(code)) {
            this.presenter.requestCaptcha();
        }
        ToastManager.getInstance().showToast(this.presenter.activity, ErrorUtils.getErrorMessage(this.presenter.activity, category, code, msg));
    }

    @Override
    public void onCaptchaRequired() {
        this.presenter.checkingAccount = false;
        this.presenter.dismissCheckDialog();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_toast_captcha_prompt));
        this.presenter.requestCaptcha();
    }

    @Override
    public void onCaptchaError() {
        this.presenter.checkingAccount = false;
        this.presenter.dismissCheckDialog();
        this.presenter.requestCaptcha();
        ToastManager.getInstance().showToast(this.presenter.activity, ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_login_error_captcha));
    }
}
