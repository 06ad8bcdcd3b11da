package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.http.HttpCallback;

/**
 * Answer of BaseHttp.getHomeBanner: the banners are parsed and shown; a failure with no banners
 * shows the banner's network error with its retry button.
 */
class BannerConfigCallback extends HttpCallback {

    final MainEditFragment fragment;

    BannerConfigCallback(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (isAbandoned() || fragment.getActivity() == null) {
            return;
        }
        fragment.parseBannerList(response);
        fragment.showBannerView();
    }

    @Override
    public void onFailure(int code, String message) {
        CourseLogger.log("wjw02", "Fragment_MainEdit-loadRecommendList-onFailure-code->" + code + "-msg->" + message);
        if (isAbandoned() || fragment.getActivity() == null) {
            return;
        }
        if (!fragment.hasBannerData && fragment.bannerNetErrorLayout != null) {
            fragment.bannerNetErrorLayout.setVisibility(View.VISIBLE);
        }
    }
}
