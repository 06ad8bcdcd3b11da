package com.ak.torch.base.listener;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.listener.RewordCachedListener), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public interface RewordCachedListener<T> {
    void onAdCached(T ad);
}
