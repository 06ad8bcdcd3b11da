/*
 * Handles the reply to an account check for CompleteUserInfoPresenter and decides whether the
 * password field is shown.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.RequestListener;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;

class ValidationResultCallback implements RequestListener {

    ValidationResultCallback(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ResultInfo result) {
        presenter.checkingAccount = false;
        // errorCode 0 sets passwordRequired to true and any other code sets it to false; the view
        // is updated only while it is attached.
        if (result.errorCode == 0) {
            presenter.passwordRequired = true;
        } else {
            presenter.passwordRequired = false;
        }
        if (presenter.view != null) {
            presenter.view.showPasswordView(presenter.passwordRequired);
        }
    }

    @Override
    public void onError(int type, int code, String msg, ResultInfo result) {
        presenter.checkingAccount = false;
        // Only error code 1037 sets passwordRequired to false. Any other error just clears
        // checkingAccount, leaving the flag and the view as they were.
        if (code == 1037) {
            presenter.passwordRequired = false;
            if (presenter.view != null) {
                presenter.view.showPasswordView(presenter.passwordRequired);
            }
        }
    }

    private final CompleteUserInfoPresenter presenter;
}
