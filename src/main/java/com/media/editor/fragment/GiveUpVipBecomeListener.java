package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.vip.VipManager;

/**
 * "You gave up becoming VIP" → "Become VIP": the VIP purchase page opens again with the source
 * it had (the dialog closes itself).
 */
class GiveUpVipBecomeListener implements View.OnClickListener {
    final EditFragment fragment;

    GiveUpVipBecomeListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.giveUpVipDialog = null;
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_give_up_become_vip_click");
        VipManager.getInstance().checkVipAndShowDialog(true, "");
    }
}
