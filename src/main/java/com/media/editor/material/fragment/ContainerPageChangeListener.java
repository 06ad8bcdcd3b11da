package com.media.editor.material.fragment;

import androidx.viewpager.widget.ViewPager;

import common.logger.Logger2;

/**
 * Edit / subtitle tabs of the cover text container: the page last shown is remembered so the
 * container opens on it again the next time it is set up.
 */
class ContainerPageChangeListener implements ViewPager.OnPageChangeListener {
    final SubtitleStickerContainerFragment2 owner;

    ContainerPageChangeListener(SubtitleStickerContainerFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Logger2.debug("SubtitleStickerContainer2", "onPageSelected " + position);
        owner.setInitialPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
