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
    public void onPageScrolled(int i, final float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Page 0 is the production tab and page 1 the message tab; other pages log nothing to
        // analytics.
        if (i != 0) {
            if (i == 1 && !MediaApplication.isOverSea()) {
                AnalyticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_pcmsg");
            }
        } else if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_myproduction");
        }
        // The page index is logged on every selection, in tablet mode too.
        Logger2.info("FragmentMy", " onPageSelected: " + i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
