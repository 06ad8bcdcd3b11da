package com.ak.torch.base.track.model;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.track.model.TrackParams), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class TrackParams {
    public String slotId = "";
}
