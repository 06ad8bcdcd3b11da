/*
 * Listener for the email-code send request. Both outcomes reset sending and hide the sending
 * dialog. Success then tells the view the email was sent, and failure shows a toast with the error
 * message.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.RequestListener;
import com.qihoo360.accounts.api.auth.model.response.ResponseInfo;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class EmailVerifyCheckCallback implements RequestListener {
    final VerifySecWayEmailPresenter presenter;
    
    EmailVerifyCheckCallback(VerifySecWayEmailPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onSuccess(ResponseInfo result) {
        presenter.sending = false;
        presenter.hideSendingDialog();
        presenter.view.onEmailSent();
    }
    
    @Override
    public void onError(int errCode, int ext, String errMsg, ResponseInfo result) {
        presenter.sending = false;
        presenter.hideSendingDialog();
        ToastManager.getInstance().showToast(presenter.activity, ErrorUtils.getErrorMessage(presenter.activity, errCode, ext, errMsg));
    }
}
