/*
 * Handles a click in the draft VIP dialog: it closes the dialog, runs the VIP check tagged "draft"
 * and, when the fragment has a context and the feature statistics map is not null, logs the bug
 * click event with that map.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.helper.StatisticsHelper;
import com.media.editor.vip.VipFeatureManager;
import com.media.editor.vip.VipManager;

import java.util.HashMap;

/**
 * vip 点击事件监听
 */
class VipBugReportClickListener implements View.OnClickListener {

    final EditFragment fragment;

    VipBugReportClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.draftVipDialog.dismiss();
        // The VIP check runs even when the context is null; only the statistics event depends on
        // it.
        VipManager.getInstance().checkVipWithStat("draft");
        if (fragment.context != null) {
            HashMap<String, String> statMap = VipFeatureManager.getInstance().getStatisticsMap();
            if (statMap != null) {
                StatisticsHelper
                    .onEvent(fragment.context, "qhme_vip_feature_dialog_bug_click", statMap);
            }
        }
    }
}
