/*
 * Receiver passed through setListener to the native runner, which reports a command's progress and
 * outcome through it.
 */
package com.qihoo.ffmpegcmd;

/**
 * 异步 回调结果
 */

public interface FFmpegListener {
    void onSuccess();
    void onFailure();
    void onProgress(float progress);
}
