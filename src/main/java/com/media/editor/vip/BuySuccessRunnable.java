/*
 * Runs on the fragment's handler after VipInfoFetchCallback has parsed a VIP-info response, and
 * decides whether the purchase has gone through. If VipManager now reports VIP, it hides the
 * loading view, shows a toast, posts a HideLayoutEvent, sends a purchase-success statistics event,
 * clears pending events and pops the fragment. Otherwise it asks for the pay status again, unless
 * a load or a wait is already running.
 */
package com.media.editor.vip;

import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.util.HashMap;

/**
 * Reads all its state through the callback's vipFragment, so that fragment's list, selection and
 * pay fields must be filled before this runs.
 */
class BuySuccessRunnable implements Runnable {
    final VipInfoFetchCallback owner;

    BuySuccessRunnable(VipInfoFetchCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        if (VipManager.getInstance().isVip()) {
            owner.vipFragment.hideLoading();
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.you_had_been_vip));
            EventBusHelper.post(new EventbusEvents.HideLayoutEvent());
            try {
                // Reuses the feature manager's statistics map if there is one, so its entries
                // travel with the purchase event; a null map is replaced by an empty one.
                HashMap map = VipFeatureManager.getInstance().getStatisticsMap();
                if (map == null) {
                    map = new HashMap();
                }
                // The "from" key is left out when the source is null, empty or "ABtest".
                if (!(owner.vipFragment.fromSource == null || owner.vipFragment.fromSource.isEmpty() || owner.vipFragment.fromSource.equals("ABtest"))) {
                    map.put("from", owner.vipFragment.fromSource);
                }
                map.put("ID", owner.vipFragment.vipList.getList().get(owner.vipFragment.selectedIndex).getId() + "");
                if (owner.vipFragment.vipList.getList().get(owner.vipFragment.selectedIndex).getContinue_flg() == 1) {
                    map.put("continue", owner.vipFragment.continueChecked ? "1" : "0");
                }
                String price;
                // The continue price is used only when the plan's continue_flg is 1 and the user
                // ticked continue; for example, flag 1 with the box unticked still reports the
                // plain price.
                if (owner.vipFragment.vipList.getList().get(owner.vipFragment.selectedIndex).getContinue_flg() != 1 || !owner.vipFragment.continueChecked) {
                    price = owner.vipFragment.vipList.getList().get(owner.vipFragment.selectedIndex).getPrice() + "";
                } else {
                    price = owner.vipFragment.vipList.getList().get(owner.vipFragment.selectedIndex).getContinue_price() + "";
                }
                map.put("Price", price);
                map.put("pay_type", owner.vipFragment.payType == 0 ? "alipay" : "wxpay");
                StatisticsHelper.trackEvent(owner.vipFragment.getContext(), "qhme_vip_buy_success", map);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            owner.vipFragment.clearPendingEvents();
            BaseFragment.popFragment(owner.vipFragment);
            return;
        }
        // Skips re-querying while loading or waiting, so a pay-status query already in progress is
        // not repeated.
        if (!owner.vipFragment.loading && !owner.vipFragment.waiting) {
            owner.vipFragment.queryPayStatus();
        }
    }
}
