package com.media.editor.uiInterface;

import android.text.TextUtils;

/**
 * 预览刷新任务（editor_context.postRunnable）：mode 1 重新渲染当前帧，mode 0 只把改动提交给引擎，不重绘。
 * 在主线程运行；引擎已释放时什么都不做。Either way the project is then written to its flow-log file
 * (listToFile: the list to the file), which the project's keys are later read from and put into.
 */
class RefreshPreviewTask implements Runnable {
    final editor_context owner;
    final int mode;

    RefreshPreviewTask(editor_context owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (owner.videoEditor == null) {
            return;
        }
        if (mode == 1) {
            owner.videoEditor.refresh();
        } else {
            owner.videoEditor.updateAll();
        }
        String projectJson = owner.toJson();
        if (!TextUtils.isEmpty(projectJson)) {
            FlowLogToFile.getInstance().writeLog(projectJson, false);
        }
    }
}
