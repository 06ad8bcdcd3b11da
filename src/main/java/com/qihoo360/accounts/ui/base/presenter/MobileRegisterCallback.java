/*
 * Takes the result of the mobile-number check before registration. Success continues straight to
 * requestSmsCode. An error clears submitting, hides the submit loading and toasts the message.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.CheckMobileListener;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class MobileRegisterCallback implements CheckMobileListener {

    final MobileRegisterPresenter presenter;

    MobileRegisterCallback(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        // No flag is reset on success; submitting is left as it was while requestSmsCode runs.
        this.presenter.requestSmsCode();
    }

    @Override
    public void onError(int category, int code, String msg) {
        this.presenter.submitting = false;
        this.presenter.hideSubmitLoading();
        ToastManager.getInstance().showToast(this.presenter.activity, ErrorUtils.getErrorMessage(this.presenter.activity, category, code, msg));
    }
}
