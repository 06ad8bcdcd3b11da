/*
 * Receives the result of resending an SMS code from the verification page. Every outcome clears
 * sending and dismisses the sending dialog before its toast, so no path leaves the presenter
 * marked as sending. Success also stores the new vt and shows the SMS login page. Send errors
 * toast the derived message, a captcha request toasts a captcha prompt and a wrong captcha toasts
 * the captcha error.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.response.SmsCodeInfo;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class SmsVerifySendCallback implements SendSmsCodeListener {
    final SmsVerifyPresenter presenter;
    
    SmsVerifySendCallback(SmsVerifyPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onSendSuccess(SmsCodeInfo ret) {
        presenter.sending = false;
        presenter.dismissSending();
        ToastManager.getInstance().showToast(presenter.activity, ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_toast_sms_send_success));
        // The returned vt replaces whatever vt the presenter held before the SMS login page is
        // shown.
        presenter.vt = ret.vt;
        presenter.showSmsLoginPage();
    }

    @Override
    public void onSendError(int errCode, int ext, String errMsg) {
        presenter.sending = false;
        presenter.dismissSending();
        ToastManager.getInstance().showToast(presenter.activity, ErrorUtils.getErrorMessage(presenter.activity, errCode, ext, errMsg));
    }

    @Override
    public void onNeedCaptcha() {
        // need captcha
        presenter.sending = false;
        presenter.dismissSending();
        ToastManager.getInstance().showToast(presenter.activity, ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_toast_captcha_prompt));
    }

    @Override
    public void onWrongCaptcha() {
        //captcha error
        presenter.sending = false;
        presenter.dismissSending();
        ToastManager.getInstance().showToast(presenter.activity, ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_login_error_captcha));
    }
}
