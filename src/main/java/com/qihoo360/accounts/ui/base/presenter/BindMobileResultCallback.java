/*
 * Handles the bind mobile outcome for a presenter. On success, the account is set, the optional
 * callback is notified, and the user info is added to the activity's own intent under
 * qihoo_account_user_info. The activity then exits with result code 2834. Both error paths show a
 * toast built from the error code, ext and message.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.listener.BindMobileListener;
import com.qihoo360.accounts.ui.base.utils.AccountUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

/**
 * Listener for the bind mobile result; every outcome clears binding and hides loading.
 */
class BindMobileResultCallback implements BindMobileListener {
    final BindMobilePresenter presenter;
    
    BindMobileResultCallback(BindMobilePresenter p) {
        presenter = p;
    }
    
    @Override
    public void onBindSuccess(UserTokenInfo result) {
        // The account is the country code string followed directly by the mobile, then formatted
        // by AccountUtils.
        result.account = AccountUtils.formatAccount(presenter.countryCode + presenter.mobile);
        presenter.binding = false;
        // Success calls hideLoading, while both error paths call hideBindLoading.
        presenter.hideLoading();
        if (presenter.callback != null) {
            presenter.callback.bindMobileSuccess(presenter.activity, result);
        }
        // The activity's launch intent is reused as the result data, so the user info is added to
        // its existing extras.
        Intent data = presenter.activity.getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("qihoo_account_user_info", result.toUserInfo());
        data.putExtras(bundle);
        presenter.activity.exitWithResult(2834, data);
    }
    
    @Override
    public void onRequestError(int errCode, int ext, String errMsg) {
        presenter.binding = false;
        presenter.hideBindLoading();
        ToastManager.getInstance().showToast(presenter.activity, ErrorUtils.getErrorMessage(presenter.activity, errCode, ext, errMsg));
    }
    
    @Override
    public void onBindError(int errCode, int ext, String errMsg) {
        presenter.binding = false;
        presenter.hideBindLoading();
        ToastManager.getInstance().showToast(presenter.activity, ErrorUtils.getErrorMessage(presenter.activity, errCode, ext, errMsg));
    }
    
    @Override
    public void onMessage(String uid) {
        //unused
    }
}
