package com.ak.torch.base.notify;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.notify.DownloadNotification), which no registry serves: only the members the
 * project's code calls. Ads answer no fill.
 */
public class DownloadNotification {
}
