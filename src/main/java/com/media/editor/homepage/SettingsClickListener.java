/*
 * Click handler that starts a new MySettingFragment through FragmentNavigator2 on each click, then
 * logs a settings-click event unless isOverSea() is true.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.AnalyticsHelper;

class SettingsClickListener implements View.OnClickListener {
    final MineFragment fragment;

    SettingsClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator2.startFragment(new MySettingFragment(), 0, 0, 0, 0);
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_fragmentmy_click_setting");
        }
    }
}
