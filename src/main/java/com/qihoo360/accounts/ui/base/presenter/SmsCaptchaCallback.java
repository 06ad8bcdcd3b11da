/*
 * Receives the result of sending an SMS code for CompleteUserInfoPresenter. Every outcome first
 * calls cancelVerify. Success shows a toast, stores the returned token and clears oauthResult. A
 * required or wrong captcha fetches a new captcha image.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.api.auth.callback.SendSmsListener;
import com.qihoo360.accounts.api.auth.request.response.SmsResult;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class SmsCaptchaCallback implements SendSmsListener {

    SmsCaptchaCallback(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(SmsResult result) {
        presenter.cancelVerify();
        ToastManager.getInstance().showToast(presenter.activity, ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_toast_sms_send_success));
        // Keeps the returned token and drops any earlier oauthResult before the view, if still
        // attached, is told the code went out.
        presenter.verifyToken = result.token;
        presenter.oauthResult = null;
        if (presenter.view != null) {
            presenter.view.onSmsCodeSent();
        }
    }

    @Override
    public void onError(int type, int code, String msg) {
        presenter.cancelVerify();
        ToastManager.getInstance().showToast(presenter.activity, ErrorUtils.getErrorMessage(presenter.activity, type, code, msg));
    }

    @Override
    public void onCaptchaRequired() {
        presenter.cancelVerify();
        presenter.requestCaptchaImage();
    }

    @Override
    public void onCaptchaError() {
        presenter.cancelVerify();
        presenter.requestCaptchaImage();
        // A wrong captcha also shows a fixed captcha error toast after the new image is requested;
        // onError instead shows the message built by ErrorUtils.
        ToastManager.getInstance().showToast(presenter.activity, ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_login_error_captcha));
    }

    private final CompleteUserInfoPresenter presenter;
}
