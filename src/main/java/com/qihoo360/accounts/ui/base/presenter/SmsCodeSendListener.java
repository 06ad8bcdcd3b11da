package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.response.SmsCodeInfo;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

/**
 * SMS send of the phone completion page: keeps the code's vt for the sign-in; a captcha demand
 * opens the captcha page.
 */
class SmsCodeSendListener implements SendSmsCodeListener {
    final CompleteUserInfoPhonePresenter presenter;

    SmsCodeSendListener(CompleteUserInfoPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSendSuccess(SmsCodeInfo info) {
        presenter.verifyToken = info.vt;
        ToastManager.getInstance().showToast(presenter.activity,
                ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_toast_sms_send_success));
    }

    @Override
    public void onSendError(int errCode, int ext, String errMsg) {
        ToastManager.getInstance().showToast(presenter.activity,
                ErrorUtils.getErrorMessage(presenter.activity, errCode, ext, errMsg));
    }

    @Override
    public void onNeedCaptcha() {
        openCaptchaPage();
    }

    @Override
    public void onWrongCaptcha() {
        openCaptchaPage();
    }

    private void openCaptchaPage() {
        if (presenter.view != null) {
            presenter.goToCaptchaVerify(presenter.country, presenter.view.getPhoneNumber());
        }
    }
}
