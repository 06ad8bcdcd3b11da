package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.vip.VipManager;

/** The VIP animation of the creation page (users without VIP): opens the VIP purchase page. */
class VipLayoutClickListener implements View.OnClickListener {

    final MainEditFragment fragment;

    VipLayoutClickListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VipManager.getInstance().showBannerVip();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_vip_click");
        }
    }
}
