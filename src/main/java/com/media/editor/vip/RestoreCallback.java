/*
 * Handles the result of restoring purchases. On success it toasts, reports a restore-success event
 * carrying the source and the selected plan's ID, then closes the VIP screen by clicking its close
 * button. On failure it only toasts. Unlike BuyCallback, it starts from a fresh map rather than
 * VipFeatureManager's statistics map.
 */
package com.media.editor.vip;

import com.media.editor.R;
import com.media.editor.googlepay.Callback2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.util.HashMap;

 class RestoreCallback implements Callback2 {
    final VipActivity vipActivity;

    RestoreCallback(VipActivity vipActivity) {
        this.vipActivity = vipActivity;
    }

    @Override // com.media.editor.googlepay.Callback2
    public void onResult(Object... objects) {
        try {
            // objects[0] must be a Boolean; anything else throws, and the outer catch hides the
            // error without showing a toast.
            if (((Boolean) objects[0]).booleanValue()) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.Restore_success));
                try {
                    HashMap map = new HashMap();
                    if (this.vipActivity.fromSource != null && !this.vipActivity.fromSource.isEmpty() && !this.vipActivity.fromSource.equals("ABtest")) {
                        map.put("from", this.vipActivity.fromSource);
                    }
                    map.put("ID", "" + this.vipActivity.vipListBean.getList().get(this.vipActivity.selectedIndex).getId());
                    StatisticsHelper.onEventWithParams(this.vipActivity.getContext(), "qhme_vip_restore_success", map);
                    if (this.vipActivity.fromSource != null && !this.vipActivity.fromSource.isEmpty() && this.vipActivity.fromSource.equals("ABtest")) {
                        StatisticsHelper.onEvent(this.vipActivity.getContext(), "qhme_vip_restore_success_abtest");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // This is reached even when event reporting threw, because that block catches its
                // own exceptions.
                this.vipActivity.closeBtn.performClick();
                return;
            }
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.Restore_fail));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
