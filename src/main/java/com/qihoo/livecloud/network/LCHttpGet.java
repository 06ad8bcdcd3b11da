package com.qihoo.livecloud.network;

import com.qihoo.livecloud.tools.Logger;

/**
 * A GET request of the SDK that is tried again (up to MAX_RETRY_TIMES in all) when it fails;
 * the caller's callback hears the answer, or the last failure.
 */
public class LCHttpGet implements HttpCallBack {
    protected static final int MAX_RETRY_TIMES = 3;

    protected final String mUrl;
    protected final LiveCloudHttpParam mParam;
    protected final HttpCallBack mHttpCallBack;
    protected int mCurrRetryTimes;

    public LCHttpGet(String url, LiveCloudHttpParam param, HttpCallBack httpCallBack) {
        mUrl = url;
        mParam = param;
        mHttpCallBack = httpCallBack;
    }

    public void get() {
        mCurrRetryTimes++;
        Logger.d("LCHttpGet", "send LCHttpGet, url: " + mUrl + ", mCurrRetryTimes: " + mCurrRetryTimes);
        new LiveCloudHttp(mUrl, mParam, this).get();
    }

    @Override
    public void onSuccess(String result) {
        if (mHttpCallBack != null) {
            mHttpCallBack.onSuccess(result);
        }
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        if (mCurrRetryTimes < MAX_RETRY_TIMES) {
            if (mHttpCallBack != null) {
                mHttpCallBack.onProgressAdd(mCurrRetryTimes);
            }
            get();
        } else if (mHttpCallBack != null) {
            mHttpCallBack.onFailed(errCode, errMsg);
        }
    }

    @Override
    public void onProgressAdd(int i) {
        if (mHttpCallBack != null) {
            mHttpCallBack.onProgressAdd(i);
        }
    }
}
