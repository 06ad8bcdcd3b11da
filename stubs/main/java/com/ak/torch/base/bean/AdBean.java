package com.ak.torch.base.bean;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.bean.AdBean), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class AdBean {
    private final String id;
    private final AdContent ad = new AdContent();
    private final AdDetail detail = new AdDetail();

    public AdBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public AdContent getAd() {
        return ad;
    }

    public AdDetail getDetail() {
        return detail;
    }
}
