package com.ak.torch.core.report;

import com.ak.base.log.Logger;
import com.ak.torch.base.bean.AdRecord;
import com.ak.torch.base.track.model.TrackParams;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.report.AdReporter), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class AdReporter {
    private final TrackParams params;
    private final AdRecord record;

    public AdReporter(TrackParams params, AdRecord record) {
        this.params = params;
        this.record = record;
    }

    public void reportShow() {
        Logger.debug("report show " + record.getRequestId());
    }

    public void reportClick(Object adView) {
        Logger.debug("report click " + record.getRequestId());
    }
}
