package com.ak.torch.core.report;

import com.ak.base.log.Logger;
import com.ak.torch.base.bean.AdContent;
import com.ak.torch.base.bean.ClientInfo;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.report.EventReport), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class EventReport {
    private final int event;
    private int source;
    private boolean immediate;

    /** event: 41 download start, 42/43/44/45 …, 61/65 app launch. */
    public EventReport(AdContent ad, int event, int extra, int adStatus) {
        this.event = event;
    }

    public EventReport withClient(ClientInfo client) {
        return this;
    }

    public EventReport setSource(int source) {
        this.source = source;
        return this;
    }

    public EventReport immediate() {
        immediate = true;
        return this;
    }

    /** No ad server: the report is logged only. */
    public void send() {
        Logger.debug("ad event " + event + " source " + source + (immediate ? " now" : ""));
    }
}
