/*
 * Response handler passed to BaseHttp.reportStat for the discover-page duration report. Both
 * callbacks are empty, so that report's outcome is ignored.
 */
package com.media.editor.homepage;

import com.media.editor.http.HttpCallback;

class DiscoverDurationCallback extends HttpCallback{
    final VideoRecommendClickListener parent;

    DiscoverDurationCallback(VideoRecommendClickListener videoRecommendClickListener) {
        this.parent = videoRecommendClickListener;
    }

    @Override
    public void onResponse(String response) {

    }

    @Override
    public void onFailure(int responseCode, String msg) {

    }
}
