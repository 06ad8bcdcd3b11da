package com.ak.torch.base.module;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.module.ModuleConfig), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public abstract class ModuleConfig {
    public abstract int getModuleType();

    public abstract String onModuleVersion();
}
