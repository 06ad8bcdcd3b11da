package com.qihoo360.accounts.ui.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.response.SmsCodeInfo;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

/**
 * SMS send after the captcha check: a sent code opens the code page with its vt (and the
 * third-party account, when the page came from one); a captcha error asks for a new captcha.
 */
class CaptchaVerifySmsListener implements SendSmsCodeListener {
    final CaptchaVerifyPresenter presenter;

    CaptchaVerifySmsListener(CaptchaVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSendSuccess(SmsCodeInfo info) {
        presenter.requesting = false;
        presenter.hideLoading();
        ToastManager.getInstance().showToast(presenter.activity,
                ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_toast_sms_send_success));
        Bundle args = TextUtils.isEmpty(presenter.platformName)
                ? SmsVerifyPresenter.buildArgs(presenter.fromTag, presenter.country, presenter.mobile, info.vt)
                : SmsVerifyPresenter.buildArgsWithUserInfo(presenter.fromTag, presenter.country, presenter.mobile,
                info.vt, presenter.platformName, presenter.accessToken, presenter.openId);
        presenter.navigate("qihoo_account_sms_verify_view", args, true);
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
