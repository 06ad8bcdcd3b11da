package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.credit.CreditManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Watermark badge state for the split screen: a tap on the badge starts the removal, and a later
 * credit profile with a positive balance re-attaches the exchange callback once.
 */
class WatermarkStateListener implements CreditManager.CreditProfileCallback {
    final Fragment_SplitScreen fragment;

    WatermarkStateListener(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void creditProfileSuc(int creditBalance, int creditStatus) {
        if (creditBalance > 0) {
            if (fragment.watermarkRequested) {
                fragment.watermarkHelper.setWatermarkListener(fragment.watermarkCallback);
                fragment.watermarkRequested = false;
            }
        }
    }

    @Override
    public void waterMarkClick(View view) {
        // The flag is set before removal so a later profile result can restore the callback.
        fragment.watermarkRequested = true;
        fragment.removeWatermark();
        try {
            if (!MediaApplication.isOverSea()) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "split_screen");
                StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_remove_wartermark_click", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
