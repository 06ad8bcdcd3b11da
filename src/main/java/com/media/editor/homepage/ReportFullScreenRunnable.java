package com.media.editor.homepage;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

/**
 * Run by the player when a recommend video goes full screen: logs the event with the video id.
 */
class ReportFullScreenRunnable implements Runnable {
    final RecommendFragment fragment;

    ReportFullScreenRunnable(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (MediaApplication.isOverSea() || fragment.getContext() == null) {
            return;
        }
        HashMap<String, String> p = new HashMap<>();
        p.put("id", fragment.currentVideo == null ? "" : "" + fragment.currentVideo.id);
        StatisticsHelper.trackEventWithParams(fragment.getContext(), "qhme_home_fullscreen", p);
    }
}
