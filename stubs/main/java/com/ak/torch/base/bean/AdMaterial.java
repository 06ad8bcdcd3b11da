package com.ak.torch.base.bean;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.bean.AdMaterial), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class AdMaterial {
    public String content = "";
}
