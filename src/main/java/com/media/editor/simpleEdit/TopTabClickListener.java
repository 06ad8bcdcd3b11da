package com.media.editor.simpleEdit;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * A tap on a tab of the top ratio/outline strip selects that page.
 */
class TopTabClickListener implements SmartTabLayout.OnTabClickListener {
    final Fragment_SplitScreen screen;

    TopTabClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTabClicked(int position) {
        screen.selectTopTab(position, true);
    }
}
