package com.ak.torch.base.adapter;

import com.ak.torch.base.listener.TorchAdRewardListener;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.adapter.RewardAdapter), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public interface RewardAdapter {
    void show();

    boolean isReady();

    String getKey();

    void setRewardAdListener(TorchAdRewardListener listener);

    AdAdapter getAdapter();

    int getZjs();
}
