/*
 * Receives AI subtitle events from the video layer and forwards them to the edit fragment. An edit
 * request opens the record edit dialog, and an update refreshes the timeline views. Each event is
 * also counted in statistics, but only when the app is not in its overseas mode.
 */
package com.media.editor.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.OnAISubtitleListener;

/**
 * AI字幕listener
 */
class AISubtitleListener implements OnAISubtitleListener {

    final EditFragment fragment;

    AISubtitleListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The edit statistic is sent only when MediaApplication.isOverSea() is false.
     */
    @Override
    public void onAISubtitleEdit(MediaData mediaData) {
        //show dialog用于修改
        fragment.showRecordEditDialog(mediaData);
        //用户手动修改
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper
                .onEvent(fragment.getActivity(), "qhme_edit_aisubtitle_edit_click");
        }
    }

    @Override
    public void onAISubtitleUpdate(boolean selected) {
        // The timeline refresh runs for every update, selected or not; only the statistics event
        // depends on the selected flag.
        fragment.timelineController.refreshViews();
        if (selected) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper
                    .onEvent(fragment.getActivity(),
                        "qhme_edit_aisubtitle_sel");
            }
        }
    }
}
