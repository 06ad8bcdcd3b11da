/*
 * Watches the split-screen pager and refreshes the fragment's top adapter each time a page scroll
 * comes to rest; the other page callbacks do nothing.
 */
package com.media.editor.simpleEdit;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final Fragment_SplitScreen fragment;

    PageChangeListener(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            fragment.topAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //ignore
    }

    @Override
    public void onPageSelected(int position) {
        //ignore
    }
}
