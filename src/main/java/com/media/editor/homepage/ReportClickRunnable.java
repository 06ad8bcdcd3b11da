package com.media.editor.homepage;

import com.dratalia.videoplayer.tracker.PlayerManager;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

/**
 * Five seconds after a list video starts: when that video is still the one playing, logs it as
 * really watched (a tap that is scrolled away at once is not counted).
 */
class ReportClickRunnable implements Runnable {
    final RecommendFragment fragment;
    final VideoListRecommend video;

    ReportClickRunnable(RecommendFragment fragment, VideoListRecommend video) {
        this.fragment = fragment;
        this.video = video;
    }

    @Override
    public void run() {
        if (video == null || fragment.getActivity() == null || fragment.currentVideo != video) {
            return;
        }
        if (!PlayerManager.isPlaying(fragment.getActivity()) || MediaApplication.isOverSea()) {
            return;
        }
        HashMap<String, String> p = new HashMap<>();
        p.put("id", "" + video.id);
        StatisticsHelper.trackEventWithParams(fragment.getContext(), "qhme_home_play_5s", p);
    }
}
