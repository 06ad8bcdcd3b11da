/*
 * Takes the response of the bind-mobile flow's security-ways lookup. Success hands the parsed
 * SecWaysModel to FlowBindMobileRedirectTask after a 300 ms delay. Failure closes the loading
 * dialog, toasts the error and exits the activity with result code 2835 and no intent.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.os.Handler;

import com.qihoo360.accounts.api.auth.callback.ResponseListener;
import com.qihoo360.accounts.api.auth.request.response.ResponseModel;
import com.qihoo360.accounts.ui.base.model.SecWaysModel;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

class FlowBindMobileCallback implements ResponseListener {

    final FlowBindMobilePresenter presenter;

    FlowBindMobileCallback(FlowBindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ResponseModel response) {
        SecWaysModel model = ((FlowBindMobilePresenter.SecWaysResponse) response).secWays;
        // The no-argument Handler posts to the calling thread's Looper. The loading dialog is left
        // open here, and the task closes it only on its two navigation branches.
        new Handler().postDelayed(new FlowBindMobileRedirectTask(this, model, response), 300L);
    }

    @Override
    public void onError(int category, int code, String msg, ResponseModel response) {
        DialogUtils.closeDialog(this.presenter.activity, this.presenter.loadingDialog);
        ToastManager.getInstance().showToast(this.presenter.activity, ErrorUtils.getErrorMessage(this.presenter.activity, category, code, msg));
        this.presenter.activity.exitWithResult(2835, null);
    }
}
