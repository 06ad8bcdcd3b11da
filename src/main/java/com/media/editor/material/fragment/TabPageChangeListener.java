/*
 * Page-change listener for the container's tab pager. Selecting page 1 sets the owner's
 * secondPageVisited flag the first time; every selection calls showVipTopSign(false, "") on the
 * editor when one is set. The scroll callbacks do nothing.
 */
package com.media.editor.material.fragment;

import androidx.viewpager.widget.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SubtitleStickerContainerFragment owner;

    TabPageChangeListener(SubtitleStickerContainerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        if (position == 0) {
        } else if (position == 1) {
            if (!owner.secondPageVisited) {
                owner.secondPageVisited = true;
            }
        }
        if (owner.editorListener != null) {
            owner.editorListener.showVipTopSign(false, "");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
