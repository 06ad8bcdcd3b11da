package com.ak.torch.core.util;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.util.RequestIdUtils), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class RequestIdUtils {
    public static String create(String id, String adno) {
        return id + "_" + adno;
    }
}
