/*
 * Receives the account verification reply for password recovery. Both outcomes first clear
 * submittingReset and dismiss loading. Success passes the result, cast to RpcResponseInfo, to
 * handleAccountResult; failure goes to handleErrorMessage.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.RequestListener;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.api.auth.rpc.response.RpcResponseInfo;

class FindPwdVerifyCallback implements RequestListener {

    FindPwdVerifyCallback(FindPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ResultInfo result) {
        presenter.submittingReset = false;
        presenter.dismissLoading();
        presenter.handleAccountResult((RpcResponseInfo) result);
    }

    @Override
    public void onError(int type, int code, String msg, ResultInfo result) {
        presenter.submittingReset = false;
        presenter.dismissLoading();
        presenter.handleErrorMessage(type, code, msg);
    }

    private final FindPwdPresenter presenter;
}
