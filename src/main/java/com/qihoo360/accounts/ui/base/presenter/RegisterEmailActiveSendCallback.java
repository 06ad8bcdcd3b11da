/*
 * Handles the reply to sending an activation email. Both outcomes clear sending and hide the
 * loading view, and errors also toast a resolved message.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.api.auth.callback.SendActiveEmailListener;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class RegisterEmailActiveSendCallback implements SendActiveEmailListener {
    final RegisterEmailActivePresenter presenter;

    RegisterEmailActiveSendCallback(RegisterEmailActivePresenter registerEmailActivePresenter) {
        this.presenter = registerEmailActivePresenter;
    }

    @Override
    public void onSendSuccess() {
        this.presenter.sending = false;
        this.presenter.hideLoading();
    }

    @Override
    public void onSendError(int errorType, int errorCode, String errorMessage) {
        this.presenter.sending = false;
        this.presenter.hideLoading();
        // Error 1020801 skips the retry view but still gets the toast; every other code shows
        // retry first.
        if (errorCode != 1020801) {
            this.presenter.showRetry();
        }
        ToastManager.getInstance().showToast(this.presenter.activity, ErrorUtils.getErrorMessage(this.presenter.activity, errorType, errorCode, errorMessage));
    }
}
