package com.ak.torch.core.store;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.store.AdStore), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class AdStore {
}
