/*
 * Wraps a loaded Facebook AdView as the framework's banner ad: it hands the view out for display,
 * reports shows through the shared reporter and destroys the view when asked.
 */
package com.ak.torch.plfacebooksdk.adapter.req;

import android.view.View;

import com.ak.torch.core.ad.TorchBannerAd;
import com.ak.torch.core.report.AdReporter;
import com.facebook.ads.AdView;

/**
 * @Description Facebook横幅广告
 */

public final class FaceBookBannerAd implements TorchBannerAd {
    private final AdView adView;
    private final AdReporter adCache;
    private int adSourceId;

    public FaceBookBannerAd(AdView view, AdReporter cache) {
        adView = view;
        // The source id is always 12 here, whatever the constructor receives.
        adSourceId = 12;
        adCache = cache;
    }

    @Override
    public final View getAdView() {
        return adView;
    }

    @Override
    public final int getAdSourceId() {
        return adSourceId;
    }

    @Override
    public final void onAdShow() {
        adCache.reportShow();
    }

    @Override
    public final void destroy() {
        // Guards destroy against a null view given to the constructor.
        if (null != adView) {
            adView.destroy();
        }
    }

    @Override
    public final String getKey() {
        return null;
    }

}
