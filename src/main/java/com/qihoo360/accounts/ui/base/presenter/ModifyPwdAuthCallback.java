package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.ResponseListener;
import com.qihoo360.accounts.api.auth.request.response.ResponseModel;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

/**
 * The first check in the password change. On success the two strings it holds are passed to
 * requestFindPwd, and on error submitting is cleared.
 */
class ModifyPwdAuthCallback implements ResponseListener {

    final ModifyPwdPresenter presenter;
    final String first;
    final String second;

    ModifyPwdAuthCallback(ModifyPwdPresenter presenter, String first, String second) {
        this.presenter = presenter;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onSuccess(ResponseModel response) {
        this.presenter.requestFindPwd(this.first, this.second);
    }

    @Override
    public void onError(int category, int code, String msg, ResponseModel response) {
        this.presenter.submitting = false;
        this.presenter.dismissCaptchaLoading();
        ToastManager.getInstance().showToast(this.presenter.activity, ErrorUtils.getErrorMessage(this.presenter.activity, category, code, msg));
    }
}
