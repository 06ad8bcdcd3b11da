package com.media.editor.material.collect;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

/**
 * Posted to the UI thread by CollectCallback after a failed add; it shows a retry toast and, when
 * a listener exists, passes the recommendId to onCollectFail.
 */
class CollectFailTask implements Runnable {
    final CollectCallback callback;

    CollectFailTask(CollectCallback collectCallback) {
        callback = collectCallback;
    }

    @Override
    public void run() {
        callback.outer.showFavoriteToast(callback.activity, ResourceUtil.getString(R.string.collect_fail_please_retry));
        if (callback.listener != null) {
            callback.listener.onCollectFail(callback.recommendId);
        }
    }
}
