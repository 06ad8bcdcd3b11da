/*
 * Requests video frames asynchronously at given times and sizes, delivering them through a
 * callback, and requests waveform data for an audio path.
 */
package com.media.editor.video;

import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.List;

public interface IFrameControl {
    void getFrameAsync(List<Long> times, int width, int height, QhVideoFrameCallback callback);
    void getFrameAsyncEx(List<ClipTimeData> times, int width, int height, QhVideoFrameCallback callback, boolean isNeedDelay);
    void getWaveAsyncEx(String audioPath);

}
