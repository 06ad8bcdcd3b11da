/*
 * Handles the confirm button. Unless isOverSea() returns true, it logs a click event with the
 * selected subtitle's small name. It refreshes the editor preview when subtitleId is zero or more,
 * then calls confirmOperate. Finally it logs an add-subtitle event with the material id when a
 * subtitle is selected.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.editor_context;

import common.logger.Logger2;

import java.util.HashMap;

/**
 * 确定
 */
class SubtitleSureClickListener implements View.OnClickListener {

    final FragmentSubtitleClassify classify;

    SubtitleSureClickListener(FragmentSubtitleClassify classify) {
        this.classify = classify;
    }

    @Override
    public void onClick(View v) {
        String materialStr = "";
        if (classify.selectedSubtitle != null) {
            materialStr = classify.selectedSubtitle.getSmallName();
        }

        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("qhme_sticker_subtitle_sure_value", materialStr);
            StatisticsHelper.onEvent(classify.getContext(), "qhme_sticker_subtitle_sure_click", param);
        }

        // A negative subtitleId skips the preview refresh; confirmOperate runs in either case.
        if (classify.subtitleId >= 0) {
            editor_context.getInstance().refreshPreview();
        }
        classify.confirmOperate();

        // The add-subtitle event is sent whatever isOverSea() returns, but only when a subtitle is
        // selected; the debug log line runs in every case.
        String materialId = "";
        if (classify.selectedSubtitle != null) {
            materialId = classify.selectedSubtitle.getId();
            HashMap<String, String> param = new HashMap<>();
            param.put("materialId", materialId);
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_add_subtitle", param);
        }
        Logger2.debug(" QHStatAgent ", "qhme_video_edit_add_subtitle");
    }
}
