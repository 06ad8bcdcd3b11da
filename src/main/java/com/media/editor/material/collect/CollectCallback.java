/*
 * Handles the server reply to a request that adds a favorite. On success it queues
 * CollectSuccessTask on the UI thread and posts a FavoriteChangedEvent with favorite true for
 * recommendId; on failure it queues CollectFailTask and posts no event. Replies that arrive after
 * the activity starts finishing are ignored.
 */
package com.media.editor.material.collect;

import android.app.Activity;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.http.HttpCallback;

class CollectCallback extends HttpCallback {
    final FavoriteManager outer;
    final Activity activity;
    final FavoriteManager.FavoriteListener listener;
    final int recommendId;

    CollectCallback(FavoriteManager manager, Activity activity, FavoriteManager.FavoriteListener favoriteListener, int rId) {
        outer = manager;
        this.activity = activity;
        listener = favoriteListener;
        recommendId = rId;
    }

    @Override
    public void onResponse(String response) {
        if (activity.isFinishing()) {
            return;
        }
        // The UI task is queued before the event is posted, and both use the recommendId captured
        // when the callback was built.
        activity.runOnUiThread(new CollectSuccessTask(this));
        EventbusEvents.FavoriteChangedEvent event = new EventbusEvents.FavoriteChangedEvent();
        event.recommendId = recommendId;
        event.favorite = true;
        EventBusHelper.post(event);
    }

    @Override
    public void onFailure(int code, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new CollectFailTask(this));
    }
}
