/*
 * Maps PayManager's result code to what the VIP fragment does next: wait for the purchase to be
 * confirmed, show a failure toast, or offer the give-up dialog.
 */
package com.media.editor.vip;

import com.media.editor.R;
import com.media.editor.material.pay.PayManager;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class PayResultCallback implements PayManager.MaterialPayCallback {
    final VipFragment vipFragment;

    PayResultCallback(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onPayResult(int i, String str) {
        // 100 starts the confirm wait, 200 shows the pay-failed toast, 300 checks the give-up
        // dialog, and any other code is ignored.
        switch (i) {
            case 100:
                vipFragment.startWaiting();
                return;
            case 200:
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.pay_for_fail));
                return;
            case 300:
                vipFragment.checkGiveUpDialog();
                return;
            default:
                return;
        }
    }
}
