package com.ak.torch.common.presenter;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.common.presenter.ApkListener), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public interface ApkListener {
}
