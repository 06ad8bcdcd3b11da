package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.credit.CreditManager;

import java.util.HashMap;

/**
 * Outcome of the credit exchange that removes the watermark on the beauty / speed screen: on
 * success the control goes away and the engine drops the watermark.
 */
class WatermarkCreditCallback implements CreditManager.CreditCallback {
    final FragmentVideoBeautify fragment;

    WatermarkCreditCallback(FragmentVideoBeautify fragment) {
        this.fragment = fragment;
    }

    @Override
    public void exchangeFail(String reason, boolean shouldNotify, boolean notified) {
        if (shouldNotify && !notified && !MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "beauty");
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_no_notify", map);
        }
    }

    @Override
    public void exchangeSuc(boolean shouldNotify, boolean notified) {
        fragment.watermarkHidden = true;
        if (fragment.watermarkView != null) {
            fragment.watermarkView.setVisibility(View.GONE);
        }
        fragment.clearWatermarkDelayed();
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "beauty");
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_suc", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insufficient() {
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "beauty");
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_remove_wartermark_insufficient", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
