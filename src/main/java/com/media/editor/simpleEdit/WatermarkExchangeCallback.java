/*
 * Outcome handler for spending credits to remove the split-screen watermark. On success it hides
 * and clears the watermark, sets watermarkPending and logs statistics; on failure or insufficient
 * credit it only logs. Logging is skipped when MediaApplication reports an overseas build.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.homepage.credit.CreditManager;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

class WatermarkExchangeCallback implements CreditManager.CreditCallback {
    final Fragment_SplitScreen fragment;

    WatermarkExchangeCallback(Fragment_SplitScreen fragment) {

        this.fragment = fragment;
    }

    @Override
    public void exchangeSuc(boolean ISexchange, boolean bJump) {
        // The watermark is removed before any logging, so a logging exception cannot leave it
        // shown.
        fragment.watermarkView.setVisibility(View.GONE);
        fragment.clearWatermark();
        fragment.watermarkPending = true;
        try {
            if(!MediaApplication.isOverSea()) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "split_screen");
                StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_remove_wartermark_suc", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The no-notify event is sent only when an exchange happened without a jump: ISexchange
        // true and bJump false sends it, bJump true does not. It is sent on both success and
        // failure.
        if (ISexchange && !bJump) {
            if(!MediaApplication.isOverSea()) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "split_screen");
                StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_remove_wartermark_no_notify", map);
            }
        }
    }

    @Override
    public void exchangeFail(String s, boolean ISexchange, boolean bJump) {
        if (ISexchange && !bJump) {
            if(!MediaApplication.isOverSea()) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "split_screen");
                StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_remove_wartermark_no_notify", map);
            }
        }
    }

    @Override
    public void insufficient() {
        // Insufficient credit changes no watermark state; only the event is sent.
        try {
            if(!MediaApplication.isOverSea()) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "split_screen");
                StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_remove_wartermark_insufficient", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
