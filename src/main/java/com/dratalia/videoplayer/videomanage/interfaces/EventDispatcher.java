package com.dratalia.videoplayer.videomanage.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dratalia.videoplayer.LogUtil;
import com.dratalia.videoplayer.tracker.TrackEvent;
import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one shared player of the process: which tracker (list row / page) plays into which
 * VideoPlayerView, its state, and the listeners told about playback and about the tracked view.
 * PlayerManager is its static front.
 */
public class EventDispatcher implements VideoPlayerView.Listener {
    private static final String TAG = "EventDispatcher";
    private static EventDispatcher instance;

    /**
     * Hands each playback listener its progress (NotifyRunnable calls it once per listener).
     */
    public interface MainListener {
        void onProgress(PlaybackListener listener);
    }

    final CopyOnWriteArrayList<PlaybackListener> playbackListeners = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<TrackListener> trackListeners = new CopyOnWriteArrayList<>();
    MainListener mainListener = new MainListener() {
        @Override
        public void onProgress(PlaybackListener listener) {
            listener.onProgress(playerView != null ? playerView.getCurrentPosition() : 0);
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TrackEvent trackEvent;
    private VideoPlayerView playerView;
    private PlayerMessageState state = PlayerMessageState.PREPARING;

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void addTrackListener(TrackListener listener) {
        if (listener != null && !trackListeners.contains(listener)) {
            trackListeners.add(listener);
        }
    }

    public void removeTrackListener(TrackListener listener) {
        trackListeners.remove(listener);
    }

    public void clearTrackListeners() {
        trackListeners.clear();
    }

    public void addPlaybackListener(PlaybackListener listener) {
        if (listener != null && !playbackListeners.contains(listener)) {
            playbackListeners.add(listener);
        }
    }

    public void removePlaybackListener(PlaybackListener listener) {
        playbackListeners.remove(listener);
    }

    public void clearPlaybackListeners() {
        playbackListeners.clear();
    }

    public PlayerMessageState getState() {
        return state;
    }

    /**
     * Makes view the player of tracker; a different previous view is stopped first.
     */
    public void bindPlayer(TrackEvent tracker, VideoPlayerView view) {
        if (playerView != null && playerView != view) {
            playerView.releasePlayer();
            playerView.setListener(null);
        }
        trackEvent = tracker;
        playerView = view;
        if (view != null) {
            view.setListener(this);
            if (tracker != null && !TextUtils.isEmpty(tracker.getVideoUrl())
                    && !tracker.getVideoUrl().equals(view.getVideoPath())) {
                view.setVideoPath(tracker.getVideoUrl());
            }
            view.setLooping(tracker != null && tracker.isLooping());
            view.setMute(tracker != null && tracker.isMute());
        }
        state = PlayerMessageState.PREPARING;
    }

    public void start() {
        if (playerView == null) {
            LogUtil.log(TAG, "start without a bound player");
            return;
        }
        state = PlayerMessageState.STARTING;
        playerView.start();
        if (playerView.isPlaying()) {
            state = PlayerMessageState.STARTED;
        }
        for (PlaybackListener listener : playbackListeners) {
            listener.onStart(trackEvent);
        }
    }

    /**
     * start(), and the track listeners learn which tracker plays now.
     */
    public void startAll() {
        start();
        handler.post(new NotifyRunnable(this, trackEvent));
    }

    public void seekTo(int position) {
        if (playerView == null) {
            return;
        }
        playerView.seekTo(position);
        if (state == PlayerMessageState.PLAYBACK_COMPLETED) {
            start();
        }
        for (PlaybackListener listener : playbackListeners) {
            listener.onSeek(position);
        }
    }

    public void pause() {
        if (playerView == null) {
            return;
        }
        state = PlayerMessageState.PAUSING;
        playerView.pause();
        state = PlayerMessageState.PAUSED;
        for (PlaybackListener listener : playbackListeners) {
            listener.onPause(trackEvent, playerView.getDuration());
        }
    }

    public void resume() {
        if (playerView == null) {
            return;
        }
        state = PlayerMessageState.STARTING;
        playerView.start();
        if (playerView.isPlaying()) {
            state = PlayerMessageState.STARTED;
        }
        for (PlaybackListener listener : playbackListeners) {
            listener.onResume(trackEvent, playerView.getDuration());
        }
    }

    public void stop() {
        if (playerView == null) {
            return;
        }
        int duration = playerView.getDuration();
        int position = playerView.getCurrentPosition();
        playerView.releasePlayer();
        state = PlayerMessageState.PREPARING;
        for (PlaybackListener listener : playbackListeners) {
            listener.onStop(trackEvent, duration, position);
        }
    }

    public void reset() {
        stop();
        if (playerView != null) {
            playerView.setListener(null);
        }
        trackEvent = null;
        playerView = null;
    }

    public void release() {
        TrackEvent released = trackEvent;
        reset();
        for (PlaybackListener listener : playbackListeners) {
            listener.onRelease(released);
        }
    }

    @Override
    public void onPrepared(VideoPlayerView view, int width, int height) {
        if (view != playerView) {
            return;
        }
        if (state == PlayerMessageState.STARTING) {
            state = PlayerMessageState.STARTED;
        } else {
            state = PlayerMessageState.PREPARED;
        }
        if (trackEvent != null) {
            trackEvent.onVideoSizeChanged(width, height);
        }
        for (PlaybackListener listener : playbackListeners) {
            listener.onPrepared(trackEvent);
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onCompletion(VideoPlayerView view) {
        if (view != playerView) {
            return;
        }
        state = PlayerMessageState.PLAYBACK_COMPLETED;
        for (PlaybackListener listener : playbackListeners) {
            listener.onComplete(trackEvent);
        }
    }

    @Override
    public void onError(VideoPlayerView view, int what, int extra) {
        if (view != playerView) {
            return;
        }
        state = PlayerMessageState.PAUSED;
        for (PlaybackListener listener : playbackListeners) {
            listener.onError(trackEvent, what, extra);
        }
    }
}
