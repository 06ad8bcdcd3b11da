package com.ak.torch.base.adapter;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.adapter.AdAdapter), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public interface AdAdapter {
    int getAdSourceId();
}
