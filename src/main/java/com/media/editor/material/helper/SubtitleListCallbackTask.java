/*
 * Passes the item list to the batch result callback when the task runs; a null callback makes it
 * do nothing.
 */
package com.media.editor.material.helper;

import com.media.editor.xunfei.callback.BatchResultCallback;

import java.util.ArrayList;

/**
 * 回调处理任务
 * 回调 beans 列表
 */
class SubtitleListCallbackTask implements Runnable {
    
    private final BatchSubtitleHelper helper;
    private final BatchResultCallback callback;
    private final ArrayList items;
    
    SubtitleListCallbackTask(BatchSubtitleHelper helper, BatchResultCallback callback, ArrayList items) {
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
