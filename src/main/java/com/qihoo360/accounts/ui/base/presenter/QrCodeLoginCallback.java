/*
 * Turns the reply to the scan-confirm request into a view state. Success shows the confirm view
 * with the stored name and account. Each error code picks a dialog and the action its button runs.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.RpcListener;
import com.qihoo360.accounts.api.auth.rpc.response.RpcResponse;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;

class QrCodeLoginCallback implements RpcListener {
    final QrCodeLoginPresenter presenter;

    QrCodeLoginCallback(QrCodeLoginPresenter qrCodeLoginPresenter) {
        this.presenter = qrCodeLoginPresenter;
    }

    @Override
    public void onRpcSuccess(RpcResponse response) {
        this.presenter.view.showConfirmView(this.presenter.showName, this.presenter.account);
    }

    @Override
    public void onRpcError(int errorType, int errorCode, String errorMessage, RpcResponse response) {
        String message = errorMessage;
        // 1020202 and 1020203 equal the presenter's retry and relogin constants. Both show the
        // invalid-code view, whose action cancels through QrCancelAction.
        if (errorCode == 1020202 || errorCode == 1020203) {
            this.presenter.view.showInvalidQrCode(this.presenter.failAction);
        } else if (errorCode == 1042) {
            // 1042 shows the login prompt; its retry action reopens login with request code 10.
            this.presenter.view.showLoginRequired(this.presenter.retryAction);
        } else if (errorCode == 1020205) {
            this.presenter.view.showBindMobileDialog(message, this.presenter.bindMobileAction);
        } else {
            // 20100 is shown as the generic HTTP error text
            if (errorCode == 20100) {
                message = ResourceUtils.getString(this.presenter.activity, R.string.qihoo_accounts_dialog_error_http_error);
            }
            // Any other code shows the server message, or the replaced text for 20100, with the
            // cancel action behind the button.
            this.presenter.view.showErrorDialog(message, this.presenter.failAction);
        }
    }
}
