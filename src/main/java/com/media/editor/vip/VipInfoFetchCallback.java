/*
 * Handles the VIP-info request made while a purchase is being confirmed. A response is parsed into
 * the fragment, and BuySuccessRunnable is posted to its handler to check VIP status. A failure
 * asks for the pay status again when no load or wait is running.
 */
package com.media.editor.vip;

import com.media.editor.Course.CourseLogger;
import com.media.editor.http.HttpCallback;

class VipInfoFetchCallback extends HttpCallback {
    final VipFragment vipFragment;

    VipInfoFetchCallback(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onResponse(String str) {
        CourseLogger.log("FragmentVip", "getVipInfo-onResponse->"+str);
        // While the fragment is waiting, the response is dropped without parsing, so the waiting
        // flow is not disturbed.
        if (vipFragment.waiting) {
            return;
        }
        vipFragment.parseVipInfo(str);
        vipFragment.handler.post(new BuySuccessRunnable(this));
    }

    @Override
    public void onFailure(int i, String str) {
        CourseLogger.log("FragmentVip", "getVipInfo-onFailure->"+str);
        // Same guard as BuySuccessRunnable, so a failed fetch does not start a second status
        // query.
        if (!vipFragment.loading && !vipFragment.waiting) {
            vipFragment.queryPayStatus();
        }
    }
}
