/*
 * Handles the cancel button: unless isOverSea() returns true, it records a statistics event
 * carrying the selected subtitle's small name, and it always calls cancelOperate on the classify
 * fragment afterwards.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

/**
 * 取消
 */
class SubtitleCancelClickListener implements View.OnClickListener {
    final FragmentSubtitleClassify classify;

    SubtitleCancelClickListener(FragmentSubtitleClassify classify) {
        this.classify = classify;
    }

    @Override
    public void onClick(View v) {
        // Stays an empty string when nothing is selected, so the event is still sent, just with an
        // empty value.
        String materialStr = "";
        if (classify.selectedSubtitle != null) {
            materialStr = classify.selectedSubtitle.getSmallName();
        }

        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("qhme_sticker_subtitle_cancel_value", materialStr);
            StatisticsHelper.onEvent(classify.getContext(), "qhme_sticker_subtitle_cancel_click", param);
        }
        classify.cancelOperate();
    }
}
