/*
 * Page listener for MineFragment's ViewPager that logs one analytics event for page 0 and another
 * for page 1 when isOverSea() is false. It writes every selected position to the log; the scroll
 * callbacks do nothing.
 */
package com.media.editor.homepage;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

import common.logger.Logger2;

class MyPageChangeListener implements ViewPager.OnPageChangeListener {
    final MineFragment fragment;

    MyPageChangeListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions above 1 log no analytics event, only the info line below.
        if (position != 0) {
            if (position == 1 && !MediaApplication.isOverSea()) {
                AnalyticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_pcmsg");
            }
        } else if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_myproduction");
        }
        Logger2.info("FragmentMy", " onPageSelected: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
