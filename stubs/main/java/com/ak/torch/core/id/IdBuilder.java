package com.ak.torch.core.id;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.id.IdBuilder), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class IdBuilder {
    public static String build(String id, String suffix) {
        return id + "_" + suffix;
    }
}
