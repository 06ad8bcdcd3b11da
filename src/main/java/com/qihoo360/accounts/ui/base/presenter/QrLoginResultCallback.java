/*
 * Finishes the QR login activity once the upload request replies: with RESULT_OK on success, or
 * with RESULT_CODE_FAILED (4) after a toast of the resolved error message on failure.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;

import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.api.auth.callback.RpcListener;
import com.qihoo360.accounts.api.auth.rpc.response.RpcResponse;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class QrLoginResultCallback implements RpcListener {
    final QrCodeLoginPresenter presenter;

    QrLoginResultCallback(QrCodeLoginPresenter qrCodeLoginPresenter) {
        this.presenter = qrCodeLoginPresenter;
    }

    @Override
    public void onRpcSuccess(RpcResponse response) {
        // Both paths close the loading dialog before finishing. dialogShowing is left as it is,
        // because the activity ends.
        this.presenter.hideLoadingDialog();
        this.presenter.activity.setResult(Activity.RESULT_OK);
        this.presenter.activity.finish();
    }

    @Override
    public void onRpcError(int errorType, int errorCode, String errorMessage, RpcResponse response) {
        this.presenter.hideLoadingDialog();
        ToastManager.getInstance().showToast(this.presenter.activity, ErrorUtils.getErrorMessage(this.presenter.activity, errorType, errorCode, errorMessage));
        // The toast is shown before finishing.
        this.presenter.activity.setResult(QrCodeLoginPresenter.RESULT_CODE_FAILED);
        this.presenter.activity.finish();
    }
}
