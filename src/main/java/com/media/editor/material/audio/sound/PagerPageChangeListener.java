package com.media.editor.material.audio.sound;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the category tabs in step with swipes between the sound pages.
 */
class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final SoundPagerFragment fragment;

    PagerPageChangeListener(SoundPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.stopPlayback();
        fragment.currentPage = position;
        fragment.categoryRecycler.scrollToPosition(position);
        if (fragment.categoryAdapter != null) {
            fragment.categoryAdapter.updateSelection(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
