/*
 * Receives the result of sending an SMS code for the phone entry presenter, and every outcome
 * first hides loading. On success, it shows a toast, stores the returned vt and, if the view still
 * exists, continues through the static onSendSuccess. Non-network errors, captcha requests and
 * wrong captchas go to onSendFailure when a view exists. Network errors only show a toast.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.response.SmsCodeInfo;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class SmsPhoneSendCallback implements SendSmsCodeListener {
    final SmsPhonePresenter presenter;
    
    SmsPhoneSendCallback(SmsPhonePresenter p) {
        presenter = p;
    }
    
    @Override
    public void onSendSuccess(SmsCodeInfo ret) {
        presenter.hideLoading();
        ToastManager.getInstance().showToast(presenter.activity, ResourceUtils.getString(presenter.activity, R.string.qihoo_accounts_toast_sms_send_success));
        // vt is stored before the view check, so it is kept on the presenter even when the view is
        // gone.
        presenter.vt = ret.vt;
        //Goto next step
        if (presenter.view == null) {
            return;
        }
        // The country code is read from the live view, which is why the null check above must come
        // first.
        SmsPhonePresenter.onSendSuccess(presenter, presenter.phone, presenter.view.getCountryCode(), presenter.vt);
    }
    
    @Override
    public void onSendError(int errCode, int ext, String errMsg) {
        presenter.hideLoading();
        // Only network errors reach the toast below. Every other error returns here, reporting
        // failure only if a view exists.
        if (!ErrorUtils.isNetworkError(ext)) {
            if (presenter.view != null) {
                SmsPhonePresenter.onSendFailure(presenter, presenter.phone, presenter.view.getCountryCode());
            }
            return;
        }
        ToastManager.getInstance().showToast(presenter.activity, ErrorUtils.getErrorMessage(presenter.activity, errCode, ext, errMsg));
    }
    
    @Override
    public void onNeedCaptcha() {
        // need captcha
        presenter.hideLoading();
        if (presenter.view != null) {
            SmsPhonePresenter.onSendFailure(presenter, presenter.phone, presenter.view.getCountryCode());
        }
    }

    @Override
    public void onWrongCaptcha() {
        //captcha error
        presenter.hideLoading();
        if (presenter.view != null) {
            SmsPhonePresenter.onSendFailure(presenter, presenter.phone, presenter.view.getCountryCode());
        }
    }
}
