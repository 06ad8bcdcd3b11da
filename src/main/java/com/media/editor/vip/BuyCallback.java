/*
 * Handles the result of a purchase. On success it shows a toast and reports a buy-success event,
 * built from VipFeatureManager's statistics map plus the selected plan's ID and price, then closes
 * the VIP screen by clicking its close button. On failure it only shows a toast. It reads
 * fromSource, vipListBean and selectedIndex straight from the owning VipActivity, so those must be
 * set before the callback fires.
 */
package com.media.editor.vip;

import com.media.editor.R;
import com.media.editor.googlepay.Callback2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.util.HashMap;

 class BuyCallback implements Callback2 {
    final VipActivity vipActivity;

    BuyCallback(VipActivity vipActivity) {
        this.vipActivity = vipActivity;
    }

    @Override // com.media.editor.googlepay.Callback2
    public void onResult(Object... objects) {
        try {
            // objects[0] must be a Boolean success flag; an empty array or a non-Boolean value
            // throws, and the outer catch swallows it without any toast.
            if (((Boolean) objects[0]).booleanValue()) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.success));
                try {
                    HashMap statisticsMap = VipFeatureManager.getInstance().getStatisticsMap();
                    if (statisticsMap == null) {
                        statisticsMap = new HashMap();
                    }
                    // Sources other than "ABtest" are recorded under "from"; "ABtest" triggers the
                    // separate event below instead.
                    if (this.vipActivity.fromSource != null && !this.vipActivity.fromSource.isEmpty() && !this.vipActivity.fromSource.equals("ABtest")) {
                        statisticsMap.put("from", this.vipActivity.fromSource);
                    }
                    statisticsMap.put("ID", "" + this.vipActivity.vipListBean.getList().get(this.vipActivity.selectedIndex).getId());
                    statisticsMap.put("Price", "" + this.vipActivity.vipListBean.getList().get(this.vipActivity.selectedIndex).getPrice());
                    VipActivity.putPayResultParams(statisticsMap, objects);
                    StatisticsHelper.onEventWithParams(this.vipActivity.getContext(), "qhme_vip_buy_success", statisticsMap);
                    if (this.vipActivity.fromSource != null && !this.vipActivity.fromSource.isEmpty() && this.vipActivity.fromSource.equals("ABtest")) {
                        StatisticsHelper.onEvent(this.vipActivity.getContext(), "qhme_vip_buy_success_abtest");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // This runs even when the statistics block threw, because that block catches its
                // own exceptions.
                this.vipActivity.closeBtn.performClick();
                return;
            }
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.fail));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
