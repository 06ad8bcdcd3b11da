package com.ak.torch.core.record;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.record.InstallRecord), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class InstallRecord {
}
