/*
 * Forwards the pager's scroll-state changes to the panel, acting only when the pager settles.
 */
package com.media.editor.material.audio;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.Course.CourseLogger;

class MeihuaPageChangeListener implements ViewPager.OnPageChangeListener {
    final EditBottomMeihuaFragment owner;

    MeihuaPageChangeListener(EditBottomMeihuaFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        CourseLogger.log("wjw02", "TemplateVpFragment-onPageScrollStateChanged-state->" + state);

        // Only the idle state is handled, so page logic runs once after a swipe or tab jump
        // finishes, not during dragging or settling.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                owner.dealScrollIdle();
                break;
        }
    }
}
