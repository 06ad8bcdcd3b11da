/*
 * HTTP callback for the unfavorite request sent by FollowButtonClickListener. It reaches
 * MineFragment through that listener, reloads the user info and posts a FollowEvent with follow
 * set to 0 without reading the reply; failures are ignored.
 */
package com.media.editor.homepage;

import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.http.HttpCallback;

class UnfollowCallback extends HttpCallback {
    final FollowButtonClickListener clickListener;

    UnfollowCallback(FollowButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(String response) {
        // Nothing runs once the fragment has lost its activity or been removed.
        if (clickListener.fragment.getActivity() != null && clickListener.fragment.isAdded()) {
            clickListener.fragment.loadUserInfo();
            EventbusEvents.FollowEvent followEvent = new EventbusEvents.FollowEvent();
            followEvent.follow = 0;
            EventBusHelper.post(followEvent);
        }
    }

    @Override
    public void onFailure(int statusCode, String msg) {
    }
}
