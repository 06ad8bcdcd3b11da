/*
 * Runs when the pay-status wait times out and moves through waitState. Each message sets loading,
 * then does nothing more while waiting is set. On the first timeout (waitState 0) it shows the
 * loading dialog; from the second on (1 or more) it dismisses the dialog and shows the
 * check-failed toast.
 */
package com.media.editor.vip;

import android.os.Handler;
import android.os.Message;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class TimeoutHandler extends Handler {
    final VipFragment vipFragment;

    TimeoutHandler(VipFragment fragment) {
        vipFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        vipFragment.loading = true;
        if (vipFragment.waiting) {
            return;
        }
        if (vipFragment.waitState >= 1) {
            vipFragment.dismissLoadingDialog();
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.vipcheck_fail));
        } else if (vipFragment.loadingDialog != null) {
            vipFragment.loadingDialog.showLoading();
        }
        // waitState goes up after each timeout that is not skipped by waiting, so the second such
        // timeout takes the failure branch.
        vipFragment.waitState++;
    }
}
