/*
 * Wraps a loaded AdMob AdView as a TorchBannerAd. It hands the view to the caller, passes show
 * events to the shared AdHelper, and destroys the view when the banner is released.
 */
package com.ak.torch.pladmobsdk.adapter.req;

import android.view.View;

import com.ak.torch.core.ad.TorchBannerAd;
import com.ak.torch.core.helper.AdHelper;
import com.google.android.gms.ads.AdView;

public final class AdMobBannerAd implements TorchBannerAd {

    private int adSourceId;
    private final AdView adView;

    private final AdHelper adHelper;

    public AdMobBannerAd(final AdView adView, AdHelper adHelper) {
        this.adView = adView;
        this.adSourceId = 11;
        this.adHelper = adHelper;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public int getAdSourceId() {
        return adSourceId;
    }

    @Override
    public void onAdShow() {
        adHelper.onShow();
    }

    @Override
    public void destroy() {
        // The null check lets destroy run even on a wrapper that was built without a view.
        if (adView != null) {
            adView.destroy();
        }
    }
}
