/*
 * Implements every PlaybackListener callback with an empty body, so code that needs a listener can
 * be given this one instead of null and can call it without a null check. Each event is simply
 * dropped, together with its TrackEvent and any numbers such as duration, position or percent.
 */
package com.dratalia.videoplayer.videomanage.interfaces;

import com.dratalia.videoplayer.tracker.TrackEvent;

//播放过程的模拟监听器，当没有需要监听对象的时候，让他赋一个空的值
public class NoOpPlaybackListener implements PlaybackListener {

    @Override
    public void onStart(TrackEvent trackEvent) {

    }

    @Override
    public void onPause(TrackEvent trackEvent, int duration) {

    }

    @Override
    public void onStop(TrackEvent trackEvent, int duration, int position) {

    }

    @Override
    public void onComplete(TrackEvent trackEvent) {

    }

    @Override
    public void onError(TrackEvent trackEvent, int what, int extra) {

    }

    @Override
    public void onRetry(TrackEvent trackEvent, int maxRetryCount) {

    }

    @Override
    public void onRelease(TrackEvent trackEvent) {

    }

    @Override
    public void onResume(TrackEvent trackEvent, int duration) {

    }

    /**
     * onSeek, onVideoSizeChanged, onProgress and onSizeChanged carry no TrackEvent, only plain
     * numbers, and are ignored as well.
     */
    @Override
    public void onSeek(int duration) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onBuffering(TrackEvent trackEvent, int percent) {

    }

    @Override
    public void onPrepared(TrackEvent trackEvent) {

    }

    @Override
    public void onProgress(int position) {

    }

    @Override
    public void onPreloadDone(TrackEvent preloadEvent, int bufferPercentage) {

    }

    @Override
    public void onSizeChanged(int width, int height) {

    }
}
