/*
 * Confirm handler for the give-up dialog: it closes the dialog, logs a statistics event when a
 * context exists, then replays the click that was put off.
 */
package com.media.editor.vip;

import android.view.View;

import com.media.editor.helper.StatisticsHelper;

class GiveUpClickListener implements View.OnClickListener {
    final VipFragment vipFragment;

    GiveUpClickListener(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onClick(View v) {
        vipFragment.giveUpDialog.dismiss();
        if(vipFragment.getContext() != null) {
            StatisticsHelper.trackEvent(vipFragment.getContext(), "qhme_give_up_become_vip_sure_click");
        }
        // pendingAction 1 replays restore and 2 replays buy; it is reset to 0 so a later confirm
        // cannot repeat the click.
        if (vipFragment.pendingAction == 1) {
            vipFragment.restoreBtn.performClick();
        } else if (vipFragment.pendingAction == 2) {
            vipFragment.buyBtn.performClick();
        }
        vipFragment.pendingAction = 0;
    }
}
