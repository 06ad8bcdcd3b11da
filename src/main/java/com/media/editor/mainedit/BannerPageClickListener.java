package com.media.editor.mainedit;

import android.text.TextUtils;

import com.media.editor.homepage.BannerResInfo;
import com.media.editor.homepage.BannerViewPager;

/** A tap on the banner at a position of the auto-playing banner pager. */
class BannerPageClickListener implements BannerViewPager.OnPageClickListener {

    final MainEditFragment fragment;

    BannerPageClickListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageClick(int position) {
        if (position < 0 || position >= fragment.bannerList.size()) {
            return;
        }
        BannerResInfo info = fragment.bannerList.get(position);
        // A banner carries its link in clickparam: it opens as a web banner (open type 11).
        if (info == null || TextUtils.isEmpty(info.clickparam)) {
            return;
        }
        fragment.dispatchBannerAction("11", "", info.clickparam, position);
    }
}
