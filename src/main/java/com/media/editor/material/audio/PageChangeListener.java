/*
 * Refreshes the pager once a swipe settles: when the scroll state returns to idle it calls the
 * adapter's notifyDataSetChanged, which also pushes the current slider width to both built panels.
 */
package com.media.editor.material.audio;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
        final VolumeEditFragment fragment;
        PageChangeListener(VolumeEditFragment fragment) {
            this.fragment = fragment;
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
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
