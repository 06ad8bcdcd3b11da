package com.ak.torch.base.config;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.config.ModuleConfig), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public abstract class ModuleConfig extends com.ak.torch.base.module.ModuleConfig {
}
