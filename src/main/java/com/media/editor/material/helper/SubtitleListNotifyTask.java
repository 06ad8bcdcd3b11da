/*
 * Sends the item list to the batch result callback when run; nothing happens if the callback is
 * null.
 */
package com.media.editor.material.helper;

import com.media.editor.xunfei.callback.BatchResultCallback;

import java.util.ArrayList;

/**
 * 调用回调通知列表
 */
class SubtitleListNotifyTask implements Runnable {
    
    private final BatchSubtitleHelper helper;
    private final BatchResultCallback callback;
    private final ArrayList items;
    
    SubtitleListNotifyTask(BatchSubtitleHelper helper, BatchResultCallback callback, ArrayList items) {
        this.helper = helper;
        this.callback = callback;
        this.items = items;
    }
    
    @Override
    public void run() {
        if (callback != null) {
            // The list is passed by reference, so the callback sees any changes made before the
            // task runs.
            callback.onResult(items);
        }
    }
}
