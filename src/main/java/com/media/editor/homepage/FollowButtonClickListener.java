/*
 * Click handler that shows MineFragment's cancelFollowDialog and sends an unfavorite request for
 * userId against the fragment's userQid, with the reply going to UnfollowCallback. That callback
 * reaches the fragment through this listener. Unless isOverSea() is true, it also logs a click
 * event carrying followType "0" and the qid.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.http.BaseHttp;

import java.util.HashMap;

class FollowButtonClickListener implements View.OnClickListener {
    final MineFragment fragment;
    final String userId;

    FollowButtonClickListener(MineFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelFollowDialog.show();
        BaseHttp.postUnfavorite(this.userId, fragment.userQid, new UnfollowCallback(this));
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> followMap = new HashMap<String, String>();
            followMap.put("followType", "0");
            followMap.put("qid", fragment.userQid);
            AnalyticsHelper.logEvent(fragment.getContext(), "qhme_fans_follow_click", followMap);
        }
    }
}
