package com.dratalia.videoplayer.videomanage.interfaces;

import com.dratalia.videoplayer.tracker.TrackEvent;

/**
 * Playback events of the shared player, dispatched by EventDispatcher to every registered
 * listener (NoOpPlaybackListener is the empty one). Seek, size and progress carry no TrackEvent.
 */
public interface PlaybackListener {

    void onStart(TrackEvent trackEvent);

    void onPause(TrackEvent trackEvent, int duration);

    void onStop(TrackEvent trackEvent, int duration, int position);

    void onComplete(TrackEvent trackEvent);

    void onError(TrackEvent trackEvent, int what, int extra);

    void onRetry(TrackEvent trackEvent, int maxRetryCount);

    void onRelease(TrackEvent trackEvent);

    void onResume(TrackEvent trackEvent, int duration);

    void onSeek(int duration);

    void onVideoSizeChanged(int width, int height);

    void onBuffering(TrackEvent trackEvent, int percent);

    void onPrepared(TrackEvent trackEvent);

    void onProgress(int position);

    void onPreloadDone(TrackEvent preloadEvent, int bufferPercentage);

    void onSizeChanged(int width, int height);
}
