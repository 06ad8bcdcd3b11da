/*
 * Takes the login result of binding a secure mobile in the bind-mobile flow. Every path closes the
 * presenter's loading dialog first. Success notifies the optional callback and exits with result
 * code 2834, carrying the user info. Both error kinds only toast the message and leave the screen
 * open.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.accounts.api.auth.callback.LoginListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class FlowBindMobileLoginCallback implements LoginListener {

    final FlowBindMobilePresenter presenter;

    FlowBindMobileLoginCallback(FlowBindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserTokenInfo accountInfo) {
        DialogUtils.closeDialog(this.presenter.activity, this.presenter.loadingDialog);
        // The callback is optional. When present, bindMobileSuccess runs before exitWithResult.
        if (this.presenter.callback != null) {
            this.presenter.callback.bindMobileSuccess(this.presenter.activity, accountInfo);
        }
        // The activity's own launch intent is reused as the result, with the user info added under
        // qihoo_account_user_info.
        Intent intent = this.presenter.activity.getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("qihoo_account_user_info", accountInfo.toUserInfo());
        intent.putExtras(bundle);
        this.presenter.activity.exitWithResult(2834, intent);
    }

    @Override
    public void onRequestError(int category, int code, String msg) {
        DialogUtils.closeDialog(this.presenter.activity, this.presenter.loadingDialog);
        ToastManager.getInstance().showToast(this.presenter.activity, ErrorUtils.getErrorMessage(this.presenter.activity, category, code, msg));
    }

    @Override
    public void onError(int category, int code, String msg) {
        DialogUtils.closeDialog(this.presenter.activity, this.presenter.loadingDialog);
        ToastManager.getInstance().showToast(this.presenter.activity, ErrorUtils.getErrorMessage(this.presenter.activity, category, code, msg));
    }

    @Override
    public void onNotice(String warning) {
    }
}
