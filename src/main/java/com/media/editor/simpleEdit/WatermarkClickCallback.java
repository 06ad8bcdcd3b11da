/*
 * Credit callbacks for the merge page's watermark: tapping the watermark removes it and marks it
 * dismissed, and a later profile result with a positive balance reattaches the watermark listener
 * and clears that mark.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.credit.CreditManager;

import java.util.HashMap;
import java.util.Map;

class WatermarkClickCallback implements CreditManager.CreditProfileCallback {
    final Fragment_MultiJoint fragment;

    WatermarkClickCallback(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void creditProfileSuc(int creditBalance, int creditStatus) {
        // A zero or negative balance, or a watermark that was not dismissed, leaves the listener
        // as it is.
        if (creditBalance > 0) {
            if (fragment.watermarkDismissed) {
                fragment.watermarkPresenter.setWatermarkListener(fragment.watermarkListener);
                fragment.watermarkDismissed = false;
            }
        }
    }

    @Override
    public void waterMarkClick(View view) {
        fragment.watermarkDismissed = true;
        fragment.removeWatermark();
        // Statistics failures are caught and printed, so they cannot undo the removal above.
        try {
            if(!MediaApplication.isOverSea()) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "multi_joint");
                StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_remove_wartermark_click", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
