package com.media.editor.homepage;

import androidx.viewpager.widget.ViewPager;

class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
    final HelpFragment helpFragment;
    int selectedPage;

    HelpPageChangeListener(HelpFragment fragment){
        helpFragment = fragment;
        selectedPage = 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Reports time on the page being left before the timer is reset for the new page, which
     * becomes the current page, then starts its video and updates the 1-based counter.
     */
    @Override
    public void onPageSelected(int position) {
        helpFragment.reportViewDuration();
        helpFragment.currentPage = position;
        helpFragment.lastPageEnterTime = System.currentTimeMillis();
        helpFragment.pagerAdapter.playAt(position);
        helpFragment.pageNumText.setText((position + 1) + " / " + helpFragment.helpItems.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
