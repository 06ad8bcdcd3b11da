package com.media.editor.material.audio;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
        final VolumeEditFragment fragment;
        PageChangeListener(VolumeEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
        }

        /**
         * Waits until the swipe has settled before resizing the waves, rather than doing it on
         * every scroll frame.
         */
        @Override
        public void onPageScrollStateChanged(int i) {
            if (i == ViewPager.SCROLL_STATE_IDLE) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
