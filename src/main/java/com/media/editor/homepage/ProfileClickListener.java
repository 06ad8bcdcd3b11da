/*
 * Click handler for the profile area that acts only when MineFragment shows the current user. A
 * logged-out user is sent to login, with an analytics event and a log line; a logged-in user gets
 * whatever tapping settingView does.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.solradex.wukongtv.account.AccountManager;

import common.logger.Logger2;

class ProfileClickListener implements View.OnClickListener {
    final MineFragment fragment;

    ProfileClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isCurrentUser) {
            return;
        }
        if (!AccountManager.getInstance(fragment.context).isLoggedIn()) {
            fragment.openLogin();
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_pragmentmy_click_login");
            }
            Logger2.info("FragmentMy", "qhme_pragmentmy_click_login");
        } else {
            // performClick runs settingView's own listener, so this path follows any change made
            // to that listener.
            fragment.settingView.performClick();
        }
    }
}
