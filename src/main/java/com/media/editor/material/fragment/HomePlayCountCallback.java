package com.media.editor.material.fragment;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Filter / quality pages of the beauty screen: turning to another page pauses the preview so the
 * new panel starts on a still frame.
 */
class HomePlayCountCallback implements ViewPager.OnPageChangeListener {
    final BeautifyTabFragment owner;

    HomePlayCountCallback(BeautifyTabFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().pause();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
