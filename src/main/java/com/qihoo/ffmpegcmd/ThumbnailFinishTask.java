/*
 * Main-thread task posted when a native thumbnail task ends; it only logs the task id and result
 * and does not notify the user callback.
 */
package com.qihoo.ffmpegcmd;

import android.util.Log;

class ThumbnailFinishTask implements Runnable {
    final NativeFrameDispatcher dispatcher;
    final long taskId;
    final long result;

    ThumbnailFinishTask(NativeFrameDispatcher dispatcher, long task_id, long result) {
        this.dispatcher = dispatcher;
        this.taskId = task_id;
        this.result = result;
    }

    public void run() {
        // The finished task's map entries stay in place, because this task removes nothing.
        Log.d("ztz", "onThumbnailFinish id=" + taskId + " ret=" + result);
    }
}
