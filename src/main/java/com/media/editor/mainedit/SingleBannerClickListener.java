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
        // A banner opens what its open type names, with its own id and link.
        if (info == null || TextUtils.isEmpty(info.openType)) {
            return;
        }
        fragment.dispatchBannerAction(info.openType, info.type, info.clickparam, 0);
    }
}
