/*
 * Page-change listener for MeihuaFragment. On each page selection it enables touch for the first
 * two pages, shows the bottom bar only on the first page, records the tab statistic and hides the
 * VIP badge. Player and mosaic updates are deferred to handleScrollIdle once scrolling comes to
 * rest.
 */
package com.media.editor.material.audio;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.Course.CourseLogger;

class TabPageChangeListener  implements ViewPager.OnPageChangeListener {
    final MeihuaFragment fragment;

    TabPageChangeListener(MeihuaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.touchListener != null) {
            // Raw positions 0 and 1 always map to filter and quality, since initTabTitles adds
            // those two titles first.
            if (position ==0||position ==1) {
                fragment.touchListener.setTouchEnabled(true);
            } else {
                fragment.touchListener.setTouchEnabled(false);
            }
        }
        if (fragment.tabListener != null) {
            fragment.tabListener.setBottomBarVisible((position == 0));
        }
        fragment.trackTabEvent(position);

        if(fragment.bottomFragment != null){
            // The empty tag goes to showVipTopSign here, whereas the confirm button passes
            // "beautify".
            fragment.bottomFragment.showVipTopSign(false,"");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        CourseLogger.log("wjw02","TemplateVpFragment-onPageScrollStateChanged-state->"+state);
        // Per-page player and pixelation work runs only
        // after the page change has settled.
        if(state==ViewPager.SCROLL_STATE_IDLE){
            fragment.handleScrollIdle();
        }
    }
}
