/*
 * Posted to the UI thread by CancelCallback after a failed cancel; it shows a retry toast through
 * FavoriteManager and, if a listener was supplied, reports the failed recommendId to it.
 */
package com.media.editor.material.collect;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class CancelFailTask implements Runnable {
    final CancelCallback callback;

    CancelFailTask(CancelCallback cancelCallback) {
        callback = cancelCallback;
    }

    @Override
    public void run() {
        callback.outer.showFavoriteToast(callback.activity, ResourceUtil.getString(R.string.cancel_fail_please_retry));
        if (callback.listener != null) {
            callback.listener.onCancelFail(callback.recommendId);
        }
    }
}
