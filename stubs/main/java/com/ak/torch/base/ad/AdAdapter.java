package com.ak.torch.base.ad;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.ad.AdAdapter), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public interface AdAdapter extends com.ak.torch.base.adapter.AdAdapter {
}
