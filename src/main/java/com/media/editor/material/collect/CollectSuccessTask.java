package com.media.editor.material.collect;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

/**
 * Posted to the UI thread by CollectCallback after a successful add; it shows a toast pointing to
 * the user's collection and calls onCollectSuccess when a listener is present.
 */
class CollectSuccessTask implements Runnable {
    final CollectCallback callback;

    CollectSuccessTask(CollectCallback collectCallback) {
        callback = collectCallback;
    }

    @Override
    public void run() {
        callback.outer.showFavoriteToast(callback.activity, ResourceUtil.getString(R.string.you_could_watch_at_my_collect));
        if (callback.listener != null) {
            callback.listener.onCollectSuccess(callback.recommendId);
        }
    }
}
