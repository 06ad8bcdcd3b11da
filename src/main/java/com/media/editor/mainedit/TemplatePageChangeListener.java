package com.media.editor.mainedit;

import androidx.viewpager.widget.ViewPager;

/**
 * Template pager of the creation page: once a swipe settles, the page now shown is selected.
 */
class TemplatePageChangeListener implements ViewPager.OnPageChangeListener {

    final MainEditFragment fragment;

    TemplatePageChangeListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            fragment.onScrollIdle();
        }
    }
}
