package com.media.editor.mainedit;

import androidx.viewpager.widget.ViewPager;

/** The banner pager moved: the indicator dot of the new banner is highlighted. */
class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final MainEditFragment fragment;

    BannerPageChangeListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.updateSnapIndicator(position);
    }
}
