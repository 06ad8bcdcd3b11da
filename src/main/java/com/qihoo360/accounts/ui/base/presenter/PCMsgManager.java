package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.RequestListener;
import com.qihoo360.accounts.api.auth.model.response.ResponseInfo;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

/**
 * Answer of the bind page's number check (CommonAccount.bindMobileCheck): a number that may be
 * bound is marked checked and gets its SMS code; otherwise the wait ends with the error.
 */
class PCMsgManager implements RequestListener {
    final BindMobilePresenter presenter;
    final String mobile;

    PCMsgManager(BindMobilePresenter presenter, String mobile) {
        this.presenter = presenter;
        this.mobile = mobile;
    }

    @Override
    public void onSuccess(ResponseInfo result) {
        presenter.mobileChecked = true;
        presenter.sendSms(mobile);
    }

    @Override
    public void onError(int errCode, int ext, String errMsg, ResponseInfo result) {
        presenter.requesting = false;
        presenter.hideLoading();
        ToastManager.getInstance().showToast(presenter.activity,
                ErrorUtils.getErrorMessage(presenter.activity, errCode, ext, errMsg));
    }
}
