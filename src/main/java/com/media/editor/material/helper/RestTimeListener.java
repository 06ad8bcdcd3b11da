/*
 * Handles the reply to the remaining-time query that VoiceTransferQuota.requestRemoteTime sends,
 * and carries the requested duration in milliseconds. On success it stores the remaining seconds
 * on the owner. When the account is active it then runs the owner's time check. When the account
 * is not active, and MediaApplication.isOverSea() is true and the reward switch is on, it shows
 * the ad unlock dialog instead. A missing fragment or a null reply sends false to the owner's
 * callback, and onError sends false only while the fragment is still attached.
 */
package com.media.editor.material.helper;

import android.util.Log;

import com.media.editor.MediaApplication;
import com.media.editor.homepage.bean.XFRestTimeBean;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.material.callback.RestTimeCallback;

class RestTimeListener implements RestTimeCallback {
    final VoiceTransferQuota owner;
    final long requestedMillis;

    RestTimeListener(VoiceTransferQuota owner, long requestedMillis) {
        this.owner = owner;
        this.requestedMillis = requestedMillis;
    }

    @Override
    public void onSuccess(XFRestTimeBean xfWebapiRestTimeBean) {
        if (owner.fragment == null) {
            owner.notifyCallback(false);
            return;
        }
        if (owner.fragment.getActivity() == null) {
            owner.notifyCallback(false);
            return;
        }
        if (owner.fragment.getContext() == null) {
            owner.notifyCallback(false);
            return;
        }
        LoadingHelper.getInstance().dismiss();
        if (xfWebapiRestTimeBean == null) {
            Log.e("mtest", "语音转写剩余时长请求用户信息失败");
            owner.notifyCallback(false);
            return;
        }
        long remainedTime = xfWebapiRestTimeBean.resttime;
        // remainingSeconds must be stored before the unlock dialog can appear, because the owner's
        // onEvent reads it again after an ad unlock.
        owner.remainingSeconds = remainedTime;
        if (xfWebapiRestTimeBean.active == 1) {
            // resttime is treated as seconds and converted to milliseconds to match the requested
            // time, so 90 becomes 90000.
            owner.handleTimeCheck(requestedMillis, remainedTime * 1000);
            return;
        }

        boolean isFd = MediaApplication.isOverSea();
        boolean isAdEnable = owner.isAdEnabled();

        if (isFd && isAdEnable) {
            //展示广告弹窗
            owner.showUnlockDialog();
        } else {
            owner.handleTimeCheck(requestedMillis, remainedTime * 1000);
        }

    }

    @Override
    public void onError(int errorCode, String msg) {
        // Unlike onSuccess, a missing or detached fragment here sends no result to the callback.
        if (owner.fragment == null) {
            return;
        }
        if (owner.fragment.getActivity() == null) {
            return;
        }
        if (owner.fragment.getContext() == null) {
            return;
        }
        LoadingHelper.getInstance().dismiss();
        owner.notifyCallback(false);
    }
}
