package com.qihoo.livecloud.network;

/**
 * Outcome of an SDK http request: the response text, or an error code (http status, or -1 for a
 * network failure) with its message; onProgressAdd reports retries.
 */
public interface HttpCallBack {
    void onSuccess(String result);

    void onFailed(int errCode, String errMsg);

    void onProgressAdd(int i);
}
