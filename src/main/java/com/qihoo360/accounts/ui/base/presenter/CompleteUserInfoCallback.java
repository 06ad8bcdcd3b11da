/*
 * Waits for the auth layer to be ready before an OAuth login. onReady runs doOAuthLogin with the
 * parameters held since construction. onError ends the loading state and shows the error as a
 * toast.
 */
package com.qihoo360.accounts.ui.base.presenter;

import java.util.Map;

import com.qihoo360.accounts.api.auth.callback.PrepareListener;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class CompleteUserInfoCallback implements PrepareListener {

    CompleteUserInfoCallback(CompleteUserInfoPresenter presenter, Map parameters) {
        this.presenter = presenter;
        this.params = parameters;
    }

    @Override
    public void onReady() {
        presenter.doOAuthLogin(params);
    }

    @Override
    public void onError(int type, int code, String msg) {
        // Resets loading before the dialog is hidden and the message built by ErrorUtils is shown.
        presenter.loading = false;
        presenter.hideLoadingDialog();
        ToastManager.getInstance().showToast(presenter.activity, ErrorUtils.getErrorMessage(presenter.activity, type, code, msg));
    }

    private final CompleteUserInfoPresenter presenter;
    private final Map params;
}
