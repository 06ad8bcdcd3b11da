package com.ak.torch.core.ad;

import android.view.View;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.ad.TorchBannerAd), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public interface TorchBannerAd {
    String getKey();

    View getAdView();

    int getAdSourceId();

    void onAdShow();

    void destroy();
}
