package com.ak.torch.core.request;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.request.RequestAdapter), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public interface RequestAdapter {
    void request();
}
