package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.response.SmsCodeInfo;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

/**
 * SMS send of the bind page: a sent code starts the resend countdown (and the inbox reader); a
 * captcha error asks for a new captcha.
 */
class UpdateCountRunnable implements SendSmsCodeListener {
    final BindMobilePresenter presenter;

    UpdateCountRunnable(BindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSendSuccess(SmsCodeInfo info) {
        presenter.requesting = false;
        presenter.hideLoading();
        ToastManager.getInstance().showToast(presenter.activity,
                ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_toast_sms_send_success));
        presenter.startCountdown();
    }

    @Override
    public void onSendError(int errCode, int ext, String errMsg) {
        presenter.requesting = false;
        presenter.hideLoading();
        if (!ErrorUtils.isNetworkError(ext)) {
            presenter.captchaRequested = false;
            presenter.requestCaptcha();
        }
        ToastManager.getInstance().showToast(presenter.activity,
                ErrorUtils.getErrorMessage(presenter.activity, errCode, ext, errMsg));
    }

    @Override
    public void onNeedCaptcha() {
        presenter.requesting = false;
        presenter.hideLoading();
        presenter.captchaRequested = false;
        presenter.requestCaptcha();
        ToastManager.getInstance().showToast(presenter.activity,
                ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_toast_captcha_prompt));
    }

    @Override
    public void onWrongCaptcha() {
        presenter.requesting = false;
        presenter.hideLoading();
        presenter.captchaRequested = false;
        presenter.requestCaptcha();
        ToastManager.getInstance().showToast(presenter.activity,
                ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_login_error_captcha));
    }
}
