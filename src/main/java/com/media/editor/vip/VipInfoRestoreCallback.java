/*
 * Handles the VIP-info request made for a restore or login check. A response is parsed into the
 * fragment, the loading view is hidden and LoginCheckRunnable is posted to the main looper. A
 * failure only hides the loading view.
 */
package com.media.editor.vip;

import android.os.Handler;
import android.os.Looper;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.http.HttpCallback;

class VipInfoRestoreCallback extends HttpCallback {
    final VipFragment vipFragment;

    VipInfoRestoreCallback(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onResponse(String str) {
        vipFragment.parseVipInfo(str);
        LoadingHelper.getInstance().hide();
        // A main-looper Handler is made here, so the check runs on the UI thread whichever thread
        // delivers the response.
        new Handler(Looper.getMainLooper()).post(new LoginCheckRunnable(this));
    }

    @Override
    public void onFailure(int i, String str) {
        LoadingHelper.getInstance().hide();
    }
}
