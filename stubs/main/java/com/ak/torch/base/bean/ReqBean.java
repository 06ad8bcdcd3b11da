package com.ak.torch.base.bean;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.bean.ReqBean), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class ReqBean {
    private String id;
    private String reqId;
    private int index;
    private AdExtra extra;
    private AdContent content;

    public static ReqBean from(ReqInfo info) {
        ReqBean bean = new ReqBean();
        bean.id = info.getSlotId();
        return bean;
    }

    public String getId() {
        return id;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getReqId() {
        return reqId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setExtra(AdExtra extra) {
        this.extra = extra;
    }

    public void setContent(AdContent content) {
        this.content = content;
    }
}
