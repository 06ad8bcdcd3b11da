/*
 * Response handler passed to BaseHttp.reportStat for the discover play-duration report. Both
 * callbacks are empty, so that report's outcome is ignored.
 */
package com.media.editor.homepage;

import com.media.editor.http.HttpCallback;

class PlayDurationCallback extends HttpCallback {
    final VideoRecommendClickListener parent;

    PlayDurationCallback(VideoRecommendClickListener videoRecommendClickListener) {
        this.parent = videoRecommendClickListener;
    }

    @Override
    public void onResponse(String response) {

    }

    @Override
    public void onFailure(int responseCode, String msg) {

    }
}
