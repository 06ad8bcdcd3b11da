package com.ak.torch.base.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.config.TorchConfig), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class TorchConfig {
    /** Device ids the ad networks treat as test devices. */
    public static final List<String> testDevices = new ArrayList<>();
    /** Download notifications of ad apps. */
    public static boolean notificationEnabled = true;
}
