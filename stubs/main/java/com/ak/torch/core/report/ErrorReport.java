package com.ak.torch.core.report;

import com.ak.base.log.Logger;

import org.json.JSONObject;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.report.ErrorReport), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class ErrorReport {
    private final int code;
    private final String message;
    private JSONObject info;

    public ErrorReport(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorReport attach(JSONObject info) {
        this.info = info;
        return this;
    }

    /** No ad server: the error is logged only. */
    public void send() {
        Logger.debug("ad error " + code + " " + message + " " + info);
    }
}
