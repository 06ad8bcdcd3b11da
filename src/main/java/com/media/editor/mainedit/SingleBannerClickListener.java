package com.media.editor.mainedit;

import android.text.TextUtils;

import android.view.View;

import com.media.editor.homepage.BannerResInfo;

/** The one static banner shown when the server sends a single banner. */
class SingleBannerClickListener implements View.OnClickListener {

    final MainEditFragment fragment;
    final BannerResInfo banner;

    SingleBannerClickListener(MainEditFragment fragment, BannerResInfo banner) {
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        BannerResInfo info = banner;
        // A banner carries its link in clickparam: it opens as a web banner (open type 11).
        if (info == null || TextUtils.isEmpty(info.clickparam)) {
            return;
        }
        fragment.dispatchBannerAction("11", "", info.clickparam, 0);
    }
}
