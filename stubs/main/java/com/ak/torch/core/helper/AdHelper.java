package com.ak.torch.core.helper;

import com.ak.base.log.Logger;
import com.ak.torch.base.bean.ReqBean;
import com.ak.torch.base.data.source.AdSource;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.helper.AdHelper), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class AdHelper {
    private final AdSource source;
    private final ReqBean reqBean;

    public AdHelper(AdSource source, ReqBean reqBean) {
        this.source = source;
        this.reqBean = reqBean;
    }

    public void onShow() {
        Logger.debug("ad show " + reqBean.getReqId());
    }

    public void onClick(Object adView) {
        Logger.debug("ad click " + reqBean.getReqId());
    }

    public void onClose(int reason) {
        Logger.debug("ad close " + reqBean.getReqId() + " reason " + reason);
    }
}
