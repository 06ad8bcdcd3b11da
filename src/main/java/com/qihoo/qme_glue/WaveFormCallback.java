/*
 * Receives a native handle and result code, per item and on finish.
 */
package com.qihoo.qme_glue;

public interface WaveFormCallback {

    void onWaveFormCallback(long mNativeWaveData,int ret_code);
    void onFinishedCallback(long mNativeWaveForm,int ret_code);
}
