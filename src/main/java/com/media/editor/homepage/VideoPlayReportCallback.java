package com.media.editor.homepage;

import com.dratalia.videoplayer.utils.TenSecondCallback;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

/**
 * Called once a recommend video has played for more than ten seconds: logs its recommend id.
 */
class VideoPlayReportCallback implements TenSecondCallback {
    final RecommendFragment fragment;

    VideoPlayReportCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayedMoreThanTenSeconds(String rid) {
        if (MediaApplication.isOverSea() || fragment.getContext() == null) {
            return;
        }
        HashMap<String, String> p = new HashMap<>();
        p.put("rid", rid == null ? "" : rid);
        StatisticsHelper.trackEventWithParams(fragment.getContext(), "qhme_home_play_10s", p);
    }
}
