package com.media.editor.homepage;

import androidx.viewpager.widget.ViewPager;

/**
 * Hands the tab pager's scroll and page changes to the bottom bar so its indicator follows.
 */
class HomePagePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomePageFragment fragment;

    HomePagePageChangeListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (fragment.bottomBarFragment != null) {
            fragment.bottomBarFragment.onPageScrolled(fragment.viewPager, position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.bottomBarFragment != null) {
            fragment.bottomBarFragment.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
