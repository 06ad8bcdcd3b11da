package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.vip.VipManager;

/**
 * Tap on the VIP sign at the top of the preview (shown while a VIP feature is in use): opens the
 * VIP purchase page for non-VIP users. The source was set on VipManager when the sign was shown
 * (showVipTopSign), so an empty source keeps it.
 */
class VipSignClickListener implements View.OnClickListener {
    final EditFragment fragment;

    VipSignClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vip_top_sign_click");
        VipManager.getInstance().checkVipAndShowDialog(true, "");
    }
}
