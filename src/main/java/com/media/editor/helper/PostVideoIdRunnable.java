/*
 * Main-thread step after FetchVideoIdRunnable: sends the statistics map, including its videoId
 * entry, through BaseHttp.logPublishSuccess, with a VideoIdResponseCallback receiving the reply.
 */
package com.media.editor.helper;

import com.media.editor.http.BaseHttp;

import java.util.HashMap;

class PostVideoIdRunnable implements Runnable {
    final FetchVideoIdRunnable fetchRunner;
    final HashMap params;

    PostVideoIdRunnable(FetchVideoIdRunnable fetchRunner, HashMap params) {
        this.fetchRunner = fetchRunner;
        this.params = params;
    }

    @Override
    public void run() {
        BaseHttp.logPublishSuccess(params, new VideoIdResponseCallback(this));
    }
}
