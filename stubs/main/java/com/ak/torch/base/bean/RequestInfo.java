package com.ak.torch.base.bean;

import com.ak.torch.base.track.model.TrackParams;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.bean.RequestInfo), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class RequestInfo extends ReqInfo {
    public RequestInfo(String slotId, String unitId, int bannerSize) {
        super(slotId, unitId, bannerSize);
    }

    public TrackParams getTrackParams() {
        TrackParams params = new TrackParams();
        params.slotId = getSlotId();
        return params;
    }
}
