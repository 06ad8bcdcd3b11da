package com.ak.torch.core.launcher;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.launcher.AppLauncher), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class AppLauncher {
}
