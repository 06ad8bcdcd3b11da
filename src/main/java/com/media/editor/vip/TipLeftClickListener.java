/*
 * Left button of the VIP tip dialog: logs a click event, with the source when there is one, then
 * closes the dialog and leaves the VIP fragment.
 */
package com.media.editor.vip;

import android.view.View;

import com.media.editor.base.BaseFragment;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class TipLeftClickListener implements View.OnClickListener {
    final VipFragment vipFragment;

    TipLeftClickListener(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onClick(View v) {
        // The "from" value is sent only when the source is non-null and non-empty; otherwise the
        // event is logged without extra data.
        if(vipFragment.fromSource != null && !vipFragment.fromSource.isEmpty()) {
            HashMap m = new HashMap();
            m.put("from", vipFragment.fromSource);
            StatisticsHelper.trackEvent(vipFragment.getContext(), "qhme_vip_tip_dialog_left_click", m);
        }else{
            StatisticsHelper.trackEvent(vipFragment.getContext(), "qhme_vip_tip_dialog_left_click");
        }
        vipFragment.tipDialog.dismiss();
        // Clearing pending events before the pop keeps queued work from running on the closed
        // fragment.
        vipFragment.clearPendingEvents();
        BaseFragment.popFragment(vipFragment);
    }
}
