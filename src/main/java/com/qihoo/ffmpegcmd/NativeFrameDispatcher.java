/*
 * Receives native thumbnail events and reposts each one to the main looper as a Runnable. It
 * carries the QhThumbnail whose map turns native pointers into clip data, and the user's
 * QhFrameCallback.
 */
package com.qihoo.ffmpegcmd;

import android.os.Handler;
import android.os.Looper;

class NativeFrameDispatcher implements QhNativeFrameCallback {
    final QhThumbnail  thumbnail;
    final QhFrameCallback callback;
    NativeFrameDispatcher(QhThumbnail thumbnail, QhFrameCallback cb)
    {
        this.thumbnail = thumbnail;
        this.callback = cb;
    }
    public void onThumbnailAvailable(long nativeThumbData, long task_id) {
        // Because each event is posted, the tasks and the user callbacks run on the main thread,
        // whatever thread called these methods.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ThumbnailAvailableTask(this, nativeThumbData));
    }

    public void onThumbnailFinish(long result, long task_id) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ThumbnailFinishTask(this, task_id, result));
    }
}
