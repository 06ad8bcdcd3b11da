package com.ak.torch.base.bean;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.bean.AdRecord), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class AdRecord {
    private String requestId;
    private int index;
    private AdMaterial material;
    private AdExtra extra;

    public static AdRecord from(RequestInfo info) {
        AdRecord record = new AdRecord();
        record.requestId = info.getSlotId();
        return record;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMaterial(AdMaterial material) {
        this.material = material;
    }

    public void setExtra(AdExtra extra) {
        this.extra = extra;
    }
}
