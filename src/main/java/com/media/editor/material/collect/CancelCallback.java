/*
 * Handles the server reply to a request that removes a favorite. On success it queues
 * CancelSuccessTask on the UI thread and posts a FavoriteChangedEvent with favorite false for
 * recommendId; on failure it queues CancelFailTask and posts no event. Neither path does anything
 * once the activity is finishing.
 */
package com.media.editor.material.collect;

import android.app.Activity;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.http.HttpCallback;

class CancelCallback extends HttpCallback {
    final FavoriteManager outer;
    final Activity activity;
    final FavoriteManager.FavoriteListener listener;
    final int recommendId;

    CancelCallback(FavoriteManager manager, Activity activity, FavoriteManager.FavoriteListener favoriteListener, int rId) {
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
        // Queued through runOnUiThread because the task builds a Toast view; if this already runs
        // on the UI thread, the task runs at once, before the event below is posted.
        activity.runOnUiThread(new CancelSuccessTask(this));
        EventbusEvents.FavoriteChangedEvent event = new EventbusEvents.FavoriteChangedEvent();
        event.recommendId = recommendId;
        event.favorite = false;
        EventBusHelper.post(event);
    }

    @Override
    public void onFailure(int code, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new CancelFailTask(this));
    }
}
