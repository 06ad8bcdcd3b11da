/*
 * Sends the request as an HTTP POST, reusing LCHttpGet's fields and overriding only the send step.
 */
package com.qihoo.livecloud.network;

import com.qihoo.livecloud.tools.Logger;

public class LCHttpPost extends LCHttpGet {
    public LCHttpPost(String url, LiveCloudHttpParam param, HttpCallBack httpCallBack) {
        super(url, param, httpCallBack);
    }

    @Override
    public void get() {
        // Counts this attempt before sending; this object is passed as the callback for the
        // response.
        mCurrRetryTimes++;
        Logger.d("LCHttpGet", "send LCHttpPost, url: " + mUrl + ", mCurrRetryTimes: " + mCurrRetryTimes);
        LiveCloudHttp liveCloudHttp = new LiveCloudHttp(mUrl, mParam, this);
        liveCloudHttp.post();
    }

    public void post() {
        get();
    }

}
