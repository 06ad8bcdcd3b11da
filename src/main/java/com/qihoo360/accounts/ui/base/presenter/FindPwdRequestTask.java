/*
 * Starts a password-recovery request once the auth layer is ready, passing the user name and code
 * fixed at construction to requestFindPassword. If preparation fails, it clears submittingReset,
 * dismisses loading and shows the error built by ErrorUtils as a toast.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.PrepareListener;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class FindPwdRequestTask implements PrepareListener {

    FindPwdRequestTask(FindPwdPresenter presenter, String username, String code) {
        this.presenter = presenter;
        this.username = username;
        this.code = code;
    }

    @Override
    public void onReady() {
        presenter.requestFindPassword(username, code);
    }

    @Override
    public void onError(int type, int errorCode, String errorMessage) {
        presenter.submittingReset = false;
        presenter.dismissLoading();
        ToastManager.getInstance().showToast(presenter.activity, ErrorUtils.getErrorMessage(presenter.activity, type, errorCode, errorMessage));
    }

    private final FindPwdPresenter presenter;
    private final String username;
    private final String code;
}
