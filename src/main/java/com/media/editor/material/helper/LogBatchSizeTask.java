/*
 * Logs how many items the list holds when the task runs, not when it was created.
 */
package com.media.editor.material.helper;

import java.util.ArrayList;

import common.logger.Logger2;

/**
 * 记录批处理Size
 */
class LogBatchSizeTask implements Runnable {
    
    private final BatchSubtitleHelper helper;
    private final ArrayList list;
    
    LogBatchSizeTask(BatchSubtitleHelper helper, ArrayList list) {
        this.helper = helper;
        this.list = list;
    }
    
    @Override
    public void run() {
        // The size is read when the task runs, so items added after construction are counted.
        Logger2.debug("mtest", "====batchCreateSubtitle==== size: " + list.size());
    }
}
