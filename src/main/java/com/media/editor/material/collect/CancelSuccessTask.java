/*
 * Posted to the UI thread by CancelCallback after a successful cancel; it shows the cancelled
 * toast and calls onCancelSuccess when a listener is present.
 */
package com.media.editor.material.collect;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class CancelSuccessTask implements Runnable {
    final CancelCallback callback;

    CancelSuccessTask(CancelCallback cancelCallback) {
        callback = cancelCallback;
    }

    @Override
    public void run() {
        callback.outer.showFavoriteToast(callback.activity, ResourceUtil.getString(R.string.had_cancel));
        if (callback.listener != null) {
            callback.listener.onCancelSuccess(callback.recommendId);
        }
    }
}
