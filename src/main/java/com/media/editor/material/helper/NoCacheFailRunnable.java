/*
 * Posted to the UI thread by LightEffectDownloadHelper.dispatchResult when no cache file exists,
 * passing the request's error code and message to the listener when one is set.
 */
package com.media.editor.material.helper;

class NoCacheFailRunnable implements Runnable {

    final LightEffectDownloadHelper helper;
    final int errorCode;
    final String errorMsg;

    NoCacheFailRunnable(LightEffectDownloadHelper helper,int errorCode, String errorMsg) {
        this.helper = helper;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        // 无缓存，则提示错误
        if (helper.listener != null)
            helper.listener.onLoadError(errorCode, errorMsg);
    }
}
