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
        // A banner opens what its open type names, with its own id and link.
        if (info == null || TextUtils.isEmpty(info.openType)) {
            return;
        }
        fragment.dispatchBannerAction(info.openType, info.type, info.clickparam, position);
    }
}
