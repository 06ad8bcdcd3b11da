/*
 * Reacts to the result of spending credit to remove the watermark in the multi-joint screen. On
 * success it removes the watermark and reports the event. On any outcome it may report that the
 * user was not notified. Every statistic is tagged type "multi_joint" and is sent only when
 * MediaApplication.isOverSea() is false.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.credit.CreditManager;

import java.util.HashMap;

class RemoveWatermarkCallback implements CreditManager.CreditCallback {
    final Fragment_MultiJoint fragment;

    RemoveWatermarkCallback(Fragment_MultiJoint fragment_MultiJoint) {
        this.fragment = fragment_MultiJoint;
    }

    @Override
    public void exchangeFail(String reason, boolean shouldNotify, boolean notified) {
        // The "no notify" event is sent only when a notice was due but not yet given.
        if (shouldNotify && !notified && !MediaApplication.isOverSea()) {
            HashMap hashMap = new HashMap();
            hashMap.put("type", "multi_joint");
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_no_notify", hashMap);
        }
    }

    @Override
    public void exchangeSuc(boolean shouldNotify, boolean notified) {
        // The watermark view is hidden before the fragment clears its watermark
        // state.
        this.fragment.watermarkView.setVisibility(View.GONE);
        // After clearing, dialogShowing is set to true on the fragment.
        this.fragment.clearWatermark2();
        this.fragment.dialogShowing = true;
        // A failing statistics call is caught so that the notify check below still runs.
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap hashMap = new HashMap();
                hashMap.put("type", "multi_joint");
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_suc", hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same rule as in exchangeFail: the event is sent only when a notice was due but not
        // given.
        if (shouldNotify && !notified && !MediaApplication.isOverSea()) {
            HashMap noNotifyMap = new HashMap();
            noNotifyMap.put("type", "multi_joint");
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_no_notify", noNotifyMap);
        }
    }

    @Override
    public void insufficient() {
        // When credit is insufficient, only the statistic is reported; the watermark is left in
        // place.
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap hashMap = new HashMap();
                hashMap.put("type", "multi_joint");
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_insufficient", hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
