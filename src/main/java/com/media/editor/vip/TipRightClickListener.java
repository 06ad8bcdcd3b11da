/*
 * Right button of the VIP tip dialog: logs a click event, with the source if set, and only closes
 * the dialog, so the VIP fragment stays open.
 */
package com.media.editor.vip;

import android.view.View;

import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class TipRightClickListener implements View.OnClickListener {
    final VipFragment vipFragment;

    TipRightClickListener(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onClick(View v) {
        // A null or empty source logs the event without the "from" map.
        if(vipFragment.fromSource != null && !vipFragment.fromSource.isEmpty()) {
            HashMap m = new HashMap();
            m.put("from", vipFragment.fromSource);
            StatisticsHelper.trackEvent(vipFragment.getContext(), "qhme_vip_tip_dialog_right_click", m);
        }else{
            StatisticsHelper.trackEvent(vipFragment.getContext(), "qhme_vip_tip_dialog_right_click");
        }
        vipFragment.tipDialog.dismiss();
    }
}
