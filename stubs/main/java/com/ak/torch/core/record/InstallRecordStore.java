package com.ak.torch.core.record;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.record.InstallRecordStore), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class InstallRecordStore {
}
