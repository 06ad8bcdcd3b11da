package com.ak.torch.base.bean;

import org.json.JSONObject;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.bean.AdDetail), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class AdDetail {
    private String adId;
    private String targetKey;
    private String downloadUrl;
    private final AdContent.App appInfo = new AdContent.App();

    public String getAdId() {
        return adId;
    }

    /** Key of the downloaded app (its package). */
    public String getTargetKey() {
        return targetKey;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public AdContent.App getAppInfo() {
        return appInfo;
    }

    public JSONObject getReportInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("adId", adId);
            json.put("targetKey", targetKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
