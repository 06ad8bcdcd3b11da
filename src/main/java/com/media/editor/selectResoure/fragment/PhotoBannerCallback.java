/*
 * Receives the results of the photo banner request. When the result is a non-empty list and the
 * user is not VIP, the value d.a returns for its first element becomes the fragment's adView and
 * adEnabled is set. A success statistic carrying h() is logged unless isOverSea is true. The (int,
 * String) callback only logs ad_photobanner_request_failure, under the same isOverSea check.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.vip.VipManager;

import java.util.HashMap;
import java.util.List;

class PhotoBannerCallback implements a_com.ak.torch.a.b.b {
    final SelectResFragment fragment;

    PhotoBannerCallback(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        // The argument is cast straight to a raw List, so any other type throws
        // ClassCastException.
        List s = (List) o;
        // 是否要求去除广告
        if (s != null && s.size() != 0 && !VipManager.getInstance().isVip()) {
            fragment.adView = a_com.ak.torch.core.a.d.a(s.get(0));
            // With no pageAnimHelper the view is stored but not bound. The layout root is shown
            // only if the helper exists and is not closed.
            if (fragment.pageAnimHelper != null) {

                fragment.pageAnimHelper.bindAd(fragment.adView);
                if (!fragment.pageAnimHelper.isClosed()) {
                    fragment.layoutRoot.setVisibility(View.VISIBLE);
                }

            }
            // adEnabled is set even when the stored adView is null. The statistic below is skipped
            // in that case.
            fragment.adEnabled = true;
            if (!MediaApplication.isOverSea() && (fragment.adView != null)) {
                HashMap<String, String> maps = new HashMap<>();
                // Appending h() to an empty string turns it into the type parameter's text.
                maps.put("type", fragment.adView.h() + "");
                StatisticsHelper.onEvent(fragment.getActivity(), "ad_photobanner_request_success", maps);
            }
        }
    }

    @Override
    public void a(int i, String s) {
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(fragment.getActivity(), "ad_photobanner_request_failure");
        }
    }
}
