package com.qihoo.livecloud.network;

/**
 * Outcome of an SDK http request whose answer is binary.
 */
public interface HttpByteCallBack {
    void onSuccess(byte[] data);

    void onFailed(int errCode, String errMsg);
}
