/*
 * Listener for the request that leads from email verification to mobile binding. Both outcomes
 * first clear checking and hide the checking dialog. On success, the response's vt is stored in
 * the presenter's arguments and the bind mobile page opens with them. On failure, a toast shows
 * the error.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.RequestListener;
import com.qihoo360.accounts.api.auth.model.response.ResponseInfo;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class EmailBindMobileCallback implements RequestListener {
    final VerifySecWayEmailPresenter presenter;
    
    EmailBindMobileCallback(VerifySecWayEmailPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onSuccess(ResponseInfo result) {
        presenter.checking = false;
        presenter.hideCheckingDialog();
        // The cast requires the response to be a SecWayResult, the type EmailVerifyTokenFactory
        // builds; any other type throws ClassCastException.
        presenter.arguments.putString("qihoo_account_bind_mobile_vt", ((VerifySecWayEmailPresenter.SecWayResult) result).vt);
        presenter.navigate("qihoo_account_bind_mobile", presenter.arguments, true);
    }
    
    @Override
    public void onError(int errCode, int ext, String errMsg, ResponseInfo result) {
        presenter.checking = false;
        presenter.hideCheckingDialog();
        ToastManager.getInstance().showToast(presenter.activity, ErrorUtils.getErrorMessage(presenter.activity, errCode, ext, errMsg));
    }
}
