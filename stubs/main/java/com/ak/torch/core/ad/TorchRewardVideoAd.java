package com.ak.torch.core.ad;

import com.ak.torch.base.adapter.RewardAdapter;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.ad.TorchRewardVideoAd), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class TorchRewardVideoAd {
    private final RewardAdapter adapter;
    private final int adSourceId;

    public TorchRewardVideoAd(RewardAdapter adapter, int adSourceId) {
        this.adapter = adapter;
        this.adSourceId = adSourceId;
    }

    public boolean isReady() {
        return adapter.isReady();
    }

    public void show() {
        adapter.show();
    }

    public int getAdSourceId() {
        return adSourceId;
    }
}
