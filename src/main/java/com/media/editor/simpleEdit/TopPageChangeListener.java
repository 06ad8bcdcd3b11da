package com.media.editor.simpleEdit;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the outline/scale tab titles in step with the top pager when it is swiped.
 */
class TopPageChangeListener implements ViewPager.OnPageChangeListener {
    final Fragment_SplitScreen screen;

    TopPageChangeListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageSelected(int position) {
        screen.selectTopTab(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the settled page matters for the tab titles.
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the settled page matters for the tab titles.
    }
}
