/*
 * Receives the reply to the publish-statistics request sent by PostVideoIdRunnable; neither
 * onResponse nor onFailure changes any state.
 */
package com.media.editor.helper;

import com.media.editor.http.HttpCallback;

class VideoIdResponseCallback extends HttpCallback {
    final PostVideoIdRunnable poster;

    VideoIdResponseCallback(PostVideoIdRunnable poster) {
        this.poster = poster;
    }

    @Override
    public void onResponse(final String response) {
    }

    @Override
    public void onFailure(int errorNo, final String strMsg) {
    }
}
