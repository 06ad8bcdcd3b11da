/*
 * Posted to the UI thread by LightEffectDownloadHelper.dispatchResult after it tries to parse a
 * non-empty cache file, and reports the outcome to the helper's listener.
 */
package com.media.editor.material.helper;

class CacheResultRunnable implements Runnable {

    final LightEffectDownloadHelper helper;
    final int errorCode;
    final String errorMsg;

    CacheResultRunnable(LightEffectDownloadHelper helper,int errorCode, String errorMsg) {
        this.helper = helper;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        // effectList is read when this runs, not when it is posted; null means the cache failed to
        // parse, so the original request error is reported instead.
        if (helper.effectList != null) {
            if (helper.listener != null) {
                helper.listener.onLoaded(helper.effectList);
            }
        } else {
            if (helper.listener != null) {
                helper.listener.onLoadError(errorCode, errorMsg);
            }
        }
    }
}
