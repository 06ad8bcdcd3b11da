/*
 * Handles the order request for a purchase. On success it hides the global loading view and passes
 * the response string, pay type and continue-price choice to PayManager to start payment. On
 * failure it hides the loading view and posts the error message as a toast to the fragment's
 * handler.
 */
package com.media.editor.vip;

import android.util.Log;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.pay.PayManager;

class PayCallback extends HttpCallback {
    final VipFragment vipFragment;

    PayCallback(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onResponse(String result) {
        Log.d("FragmentVip", "onResponse-" + result);
        LoadingHelper.getInstance().hide();
        PayManager.startPay(vipFragment.getActivity(), result, vipFragment.payType, vipFragment.useContinuePrice);
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        Log.d("FragmentVip", "onFailure-" + error_msg);
        LoadingHelper.getInstance().hide();
        // The toast is posted to the handler and not shown here, so it is not raised from the
        // callback's own thread.
        vipFragment.handler.post(new ShowToastRunnable(this, error_msg));
    }
}
