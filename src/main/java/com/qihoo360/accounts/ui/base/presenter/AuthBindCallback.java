/*
 * Bridges a bind request's lifecycle to the presenter: it shows a loading dialog on start, then
 * closes it and binds the chosen source on success, or closes it, toasts the server message and
 * reloads the page on error.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.rpc.response.RpcResponse;
import com.qihoo360.accounts.ui.base.settings.BindRequest;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class AuthBindCallback implements BindRequest.Listener {
    final AuthBindPresenter presenter;
    final String source;

    AuthBindCallback(AuthBindPresenter authBindPresenter, String source) {
        this.presenter = authBindPresenter;
        this.source = source;
    }

    @Override
    public void onStart() {
        // The dialog is stored on the presenter so that the success and error callbacks close this
        // same instance.
        this.presenter.loadingDialog = DialogManager.getInstance().showLoadingDialog(this.presenter.activity, 17, this.presenter.dialogListener);
    }

    @Override
    public void onSuccess() {
        DialogUtils.closeDialog(this.presenter.activity, this.presenter.loadingDialog);
        this.presenter.bindSource(this.source);
    }

    @Override
    public void onError(int errorType, int errorCode, String errorMessage, RpcResponse response) {
        DialogUtils.closeDialog(this.presenter.activity, this.presenter.loadingDialog);
        ToastManager.getInstance().showToast(this.presenter.activity, errorMessage);
        // The page reloads after the toast. errorCode and response are not inspected, so every
        // failure takes this one path.
        this.presenter.reloadPage();
    }
}
