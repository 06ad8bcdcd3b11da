/*
 * Request listener for a bind mobile step; it carries the phone number. On success, the phone plus
 * the response's Q and T cookies go to the presenter's static captcha check. On failure, binding
 * is cleared, bind loading is hidden and the error message is shown as a toast.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.RequestListener;
import com.qihoo360.accounts.api.auth.model.response.ResponseInfo;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class BindMobileCallback implements RequestListener {
    final String phone;
    final BindMobilePresenter presenter;
    
    BindMobileCallback(BindMobilePresenter p, String ph) {
        presenter = p;
        phone = ph;
    }
    
    @Override
    public void onSuccess(ResponseInfo result) {
        BindMobilePresenter.callCheckCaptcha(presenter, phone, result.getCookies().get("Q"), result.getCookies().get("T"));
    }
    
    @Override
    public void onError(int errCode, int ext, String errMsg, ResponseInfo result) {
        // Errors clear binding and hide loading before the toast.
        presenter.binding = false;
        presenter.hideBindLoading();
        ToastManager.getInstance().showToast(presenter.activity, ErrorUtils.getErrorMessage(presenter.activity, errCode, ext, errMsg));
    }
}
