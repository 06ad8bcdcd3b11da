/*
 * Click handler that opens the follow list for MineFragment's user and then logs an event unless
 * isOverSea() is true; with no user id it opens login instead.
 */
package com.media.editor.homepage;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.homepage.my.FollowListFragmentFactory;

class FollowListClickListener implements View.OnClickListener {
    final MineFragment fragment;

    FollowListClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null or empty userQid leaves no list to show, so login opens and neither navigation
        // nor logging happens.
        if (TextUtils.isEmpty(fragment.userQid)) {
            fragment.openLogin();
            return;
        }
        // The argument selects which follow list opens.
        FragmentNavigator2.startFragment(FollowListFragmentFactory.newInstance(FollowListFragmentFactory.TYPE_FOLLOW, fragment.userQid), 0, 0, 0, 0);
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.logEvent(fragment.getContext(), "qhme_mine_follow_list_click");
        }
    }
}
