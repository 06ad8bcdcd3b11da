/*
 * Finishes a subtitle batch on the UI thread: it closes the loading indicator and tells the batch
 * listener, but only when subtitles were made.
 */
package com.media.editor.xunfei.record;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.ArrayList;

class SubtitleBatchFinishTask implements Runnable {
    final SubtitleGenerateTask task;
    final long startMillis;
    final ArrayList subtitles;

    SubtitleBatchFinishTask(SubtitleGenerateTask subtitleGenerateTask, long startMillis, ArrayList subtitles) {
        this.task = subtitleGenerateTask;
        this.startMillis = startMillis;
        this.subtitles = subtitles;
    }

    @Override
    public void run() {
        long diff = (System.currentTimeMillis() - startMillis) / 1000;
        Logger2.debug("mtest", "批量生成时长： " + diff);
        // The elapsed time is in whole seconds, so 10999 ms gives 10 and no delay, while 11000 ms
        // gives 11 and the indicator closes 2000 ms later.
        long delay = diff > 10 ? 2000 : 0;
        ThreadUtils2.runOnUiThreadDelayed(new HideLoadingTask(this), delay);
        if (subtitles != null && subtitles.size() > 0) {
            Logger2.debug("mtest", "批量生成字幕view完成");
            if (task.callback != null) {
                task.callback.onBatchFinished();
            }
        }
    }
}
