/*
 * Handles taps on the split-screen tab bar: only the second tab does anything, sending a
 * statistics event unless the app runs as the overseas build.
 */
package com.media.editor.simpleEdit;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

class TabSelectedListener implements SmartTabLayout.OnTabClickListener {
    final Fragment_SplitScreen fragment;

    TabSelectedListener(Fragment_SplitScreen fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onTabClicked(int position) {
        // Tab 0 and any index other than 1 do nothing.
        switch (position) {
            case 0:
                break;
            case 1:
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(fragment.context, "qhme_splitscreen_scaleframe_tab_click");
                }
                break;
        }
    }
}
