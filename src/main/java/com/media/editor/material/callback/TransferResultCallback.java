package com.media.editor.material.callback;

/**
 * A voice-transfer step finished, or failed with a code and message.
 */
public interface TransferResultCallback {

    void onSuccess();

    void onError(int errorCode, String msg);
}
