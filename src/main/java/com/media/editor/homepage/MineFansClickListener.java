package com.media.editor.homepage;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.my.FollowListFragmentFactory;

/**
 * Opens the fans list for userQid; with no id it sends the user to log in instead.
 */
class MineFansClickListener implements View.OnClickListener {
    final MineFragment mineFragment;

    MineFansClickListener(MineFragment fragment){
        mineFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(mineFragment.userQid)){
            mineFragment.openLogin();
            return;
        }
        // The fans list is opened for the target user.
        FragmentNavigator2.open(FollowListFragmentFactory.newInstance(FollowListFragmentFactory.TYPE_FANS, mineFragment.userQid), 0, 0, 0, 0);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(mineFragment.getContext(), "qhme_mine_fans_list_click");
        }
    }
}
