/*
 * Keeps the horizontal tab strip in step with ViewPager swipes. When a page is selected, the strip
 * scrolls that index into view and TabAdapter marks it as the only selected tab. Scroll callbacks
 * are ignored.
 */
package com.media.editor.material.audio.sound;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SoundDialogFragment fragment;
    final SoundDialogFragment.TabAdapter tabAdapter;

    PageChangeListener(SoundDialogFragment fragment, SoundDialogFragment.TabAdapter tabAdapter) {
        this.fragment = fragment;
        this.tabAdapter = tabAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //当页面切换时，滚动 tabRecycler 到对应的位置,使对应的 tab 可见。
        fragment.tabRecycler.scrollToPosition(position);
        //更新 Tab 选中状态。
        tabAdapter.updateSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
