package com.ak.torch.base.data.source;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.data.source.AdSource), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class AdSource {
    public final String id;

    public AdSource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
