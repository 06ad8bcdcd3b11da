package com.ak.torch.base.bean;

import android.os.Build;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.bean.ClientInfo), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class ClientInfo {
    private static final ClientInfo CURRENT = new ClientInfo();

    public final String model = Build.MODEL;
    public final String os = "android_" + Build.VERSION.RELEASE;

    public static ClientInfo current() {
        return CURRENT;
    }
}
