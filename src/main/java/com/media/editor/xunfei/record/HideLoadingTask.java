/*
 * Closes the shared loading indicator that SubtitleGenerateTask opened; SubtitleBatchFinishTask
 * posts it with or without a delay.
 */
package com.media.editor.xunfei.record;

import com.media.editor.helper.LoadingHelper;

class HideLoadingTask implements Runnable {
    final SubtitleBatchFinishTask finishTask;

    HideLoadingTask(SubtitleBatchFinishTask finishTask) {
        this.finishTask = finishTask;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance().dismiss();
    }
}
