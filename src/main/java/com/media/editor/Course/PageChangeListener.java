package com.media.editor.Course;

import androidx.viewpager.widget.ViewPager;

/** When a page turn settles, the course control starts the new page's clip. */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final CourseVideoControl control;

    PageChangeListener(CourseVideoControl control) {
        this.control = control;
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
            control.onScrollIdle();
        }
    }
}
