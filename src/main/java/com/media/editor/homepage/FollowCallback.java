/*
 * HTTP callback for MineFragment that, on a reply, reloads the user info and posts a FollowEvent
 * on the event bus, with follow read from the JSON reply; failures are ignored.
 */
package com.media.editor.homepage;

import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class FollowCallback extends HttpCallback {
    final MineFragment fragment;

    FollowCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // A reply that arrives after the fragment has lost its activity or been removed is
        // dropped, so a detached fragment is never touched.
        if (fragment.getActivity() != null && fragment.isAdded()) {
            fragment.loadUserInfo();
            try {
                EventbusEvents.FollowEvent followEvent = new EventbusEvents.FollowEvent();
                JSONObject jsonObject = new JSONObject(response);
                // optInt gives 1 when the key is absent. A reply that is not a JSON object throws,
                // so no event is posted, though loadUserInfo has already run.
                followEvent.follow = jsonObject.optInt("follow", 1);
                EventBusHelper.post(followEvent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String msg) {
    }
}
