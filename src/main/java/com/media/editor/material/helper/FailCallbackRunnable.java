/*
 * Posted to the UI thread by LightEffectDownloadHelper.dispatchResult when the cache file exists
 * but is empty; it passes the request's error code and message to the listener, if one is set.
 */
package com.media.editor.material.helper;

class FailCallbackRunnable implements Runnable {

    final LightEffectDownloadHelper helper;
    final int errorCode;
    final String errorMsg;

    FailCallbackRunnable(LightEffectDownloadHelper helper, int errorCode, String errorMsg) {
        this.helper = helper;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        if (helper.listener != null) {
            helper.listener.onLoadError(errorCode, errorMsg);
        }
    }
}
