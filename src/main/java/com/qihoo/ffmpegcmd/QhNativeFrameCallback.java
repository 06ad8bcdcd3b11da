/*
 * Callback handed to native getThumbnail; it receives record addresses and task ids, and
 * NativeFrameDispatcher implements it.
 */
package com.qihoo.ffmpegcmd;

public interface QhNativeFrameCallback {
    void onThumbnailAvailable(long nativeThumbData, long task_id);
    void onThumbnailFinish(long result, long task_id);
}
