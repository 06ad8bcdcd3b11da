/*
 * Handles the free option in the draft VIP dialog: it closes the dialog and calls the fragment's
 * fetchVipDraft instead of a VIP check. When a context and a statistics map are present, it logs
 * the free click event.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.helper.StatisticsHelper;
import com.media.editor.vip.VipFeatureManager;

import java.util.HashMap;

/**
 * vip免费点击事件监听
 */
class VipFreeClickListener implements View.OnClickListener {

    final EditFragment fragment;

    VipFreeClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.draftVipDialog.dismiss();
        // The fetch runs before the statistics step, so a missing context or map does not stop it.
        fragment.fetchVipDraft();
        if (fragment.context != null) {
            HashMap<String, String> statMap = VipFeatureManager.getInstance().getStatisticsMap();
            if (statMap != null) {
                StatisticsHelper
                    .onEvent(fragment.context, "qhme_vip_feature_dialog_free_click", statMap);
            }
        }
    }
}
