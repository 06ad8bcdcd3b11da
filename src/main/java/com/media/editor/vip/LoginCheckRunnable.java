/*
 * Runs on the main thread after a restore or login VIP-info response has been parsed, and acts on
 * lastAction. If the user is now VIP, it reports a restore or says the user is already VIP, then
 * closes the fragment and, for a banner source, opens the intro screen. If not, a restore shows a
 * login hint and a buy retries the purchase click.
 */
package com.media.editor.vip;

import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.util.HashMap;

class LoginCheckRunnable implements Runnable {
    final VipInfoRestoreCallback owner;

    LoginCheckRunnable(VipInfoRestoreCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        if (VipManager.getInstance().isVip()) {
            // Only a restore counts as a restore success; any other action gets the "already VIP"
            // toast.
            if (owner.vipFragment.lastAction == VipFragment.MODE_RESTORE) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.Restore_success));
                try {
                    HashMap map = new HashMap();
                    // As in the purchase event, a null, empty or "ABtest" source leaves the "from"
                    // key out.
                    if (!(owner.vipFragment.fromSource == null || owner.vipFragment.fromSource.isEmpty() || owner.vipFragment.fromSource.equals("ABtest"))) {
                        map.put("from", owner.vipFragment.fromSource);
                    }
                    StatisticsHelper.trackEvent(owner.vipFragment.getContext(), "qhme_vip_restore_success", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.youhadbeen_vip));
            }
            // Pending events are cleared before the pop so none of them fire on a fragment that is
            // closing.
            owner.vipFragment.clearPendingEvents();
            BaseFragment.popFragment(owner.vipFragment);
            // Only the "banner_click" source goes on to the intro screen, shown after the VIP
            // fragment is popped.
            if (owner.vipFragment.fromSource != null && owner.vipFragment.fromSource.equals("banner_click")) {
                owner.vipFragment.showIntroVipFragment(new IntroVipFragment());
            }
        } else {
            if (owner.vipFragment.lastAction == VipFragment.MODE_RESTORE) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.please_login_which_account_is_vip));
            } else if (owner.vipFragment.lastAction == VipFragment.MODE_BUY) {
                owner.vipFragment.buyBtn.performClick();
            }
            // Resetting lastAction stops a later response from replaying this restore or buy.
            owner.vipFragment.lastAction = -1;
        }
    }
}
