/*
 * Handles a phone check for the SMS phone presenter. A passed check and a skipped check both
 * continue through onSuccess. An error hides the loading view and toasts the raw server message,
 * not a resolved one.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.PhoneCheckListener;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class SmsPhoneAuthCallback implements PhoneCheckListener {
    final SmsPhonePresenter presenter;

    SmsPhoneAuthCallback(SmsPhonePresenter smsPhonePresenter) {
        this.presenter = smsPhonePresenter;
    }

    @Override
    public void onCheckSuccess() {
        this.presenter.onSuccess();
    }

    @Override
    public void onCheckSkipped() {
        this.presenter.onSuccess();
    }

    @Override
    public void onCheckError(int errorType, int errorCode, String errorMessage) {
        this.presenter.hideLoading();
        ToastManager.getInstance().showToast(this.presenter.activity, errorMessage);
    }
}
