package com.ak.torch.core.monitor;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.monitor.LaunchMonitor), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class LaunchMonitor {
    private static int launches;

    public static synchronized void onAppLaunched() {
        launches++;
    }

    public static synchronized int getLaunches() {
        return launches;
    }
}
