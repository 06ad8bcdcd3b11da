/*
 * Runs after the security-ways lookup and picks the next step from the SecWaysModel. A secure
 * mobile with a number is bound directly. With no mobile and neither email, the flow moves to the
 * bind-mobile page. Otherwise the sec-ways page opens with the model's details merged into the
 * presenter's arguments.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.request.response.ResponseModel;
import com.qihoo360.accounts.ui.base.model.SecWaysModel;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;

class FlowBindMobileRedirectTask implements Runnable {

    final FlowBindMobileCallback callback;
    final SecWaysModel model;
    final ResponseModel response;

    FlowBindMobileRedirectTask(FlowBindMobileCallback callback, SecWaysModel model, ResponseModel response) {
        this.callback = callback;
        this.model = model;
        this.response = response;
    }

    @Override
    public void run() {
        Bundle bundle;
        if (this.model.mSecMobile != null && !TextUtils.isEmpty(this.model.mSecMobile.mNumber)) {
            // The zone string is prefixed directly to the number with no separator. The loading
            // dialog stays open while bindSecMobile runs.
            String mobile = this.model.mSecMobile.mZone + this.model.mSecMobile.mNumber;
            this.callback.presenter.bindSecMobile(mobile, this.callback.presenter.qValue, this.callback.presenter.tValue);
        } else if (TextUtils.isEmpty(this.model.mLoginEmail) && TextUtils.isEmpty(this.model.mSecEmail)) {
            DialogUtils.closeDialog(this.callback.presenter.activity, this.callback.presenter.loadingDialog);
            this.callback.presenter.navigate("qihoo_account_bind_mobile", this.callback.presenter.arguments, true);
        } else {
            // verifyType is read through a cast, so the response must be the SecWaysResponse built
            // by FlowBindMobileModelFactory.
            bundle = SecWaysPresenter.createSecWaysArgs(this.model, ((FlowBindMobilePresenter.SecWaysResponse) this.response).verifyType);
            this.callback.presenter.arguments.putAll(bundle);
            DialogUtils.closeDialog(this.callback.presenter.activity, this.callback.presenter.loadingDialog);
            this.callback.presenter.navigate("qihoo_account_sec_ways", this.callback.presenter.arguments, true);
        }
    }
}
