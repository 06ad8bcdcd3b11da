package com.ak.torch.core.monitor;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.monitor.LaunchMonitor), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class LaunchMonitor {
}
