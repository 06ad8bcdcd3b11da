package com.dratalia.videoplayer.videomanage.controller;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.tracker.PlayerManager;
import com.dratalia.videoplayer.tracker.TrackEvent;
import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.dratalia.videoplayer.videomanage.interfaces.ControlView;
import com.dratalia.videoplayer.videomanage.meta.EnumShareType;
import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;

/**
 * The frame over a tracker's player that holds its VideoControllerView and answers the
 * controller's ControlView calls with the shared player (PlayerManager) and the tracker.
 */
public class FullScreenControllerView extends FrameLayout implements ControlView {
    private final TrackEvent tracker;
    private final VideoControllerView videoControllerView;

    public FullScreenControllerView(Activity activity, TrackEvent tracker) {
        super(activity);
        this.tracker = tracker;
        View cover = new View(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // inline, a touch on the video that no control takes goes to the page under it
                return isFullScreen() && super.onTouchEvent(event);
            }
        };
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoControllerView = new VideoControllerView.Builder(activity, this)
                .setCoverView(cover)
                .build(this);
        videoControllerView.setFloatLayerView(tracker.getFloatLayerView());
        videoControllerView.setMetaData(tracker.getVideoMeta());
    }

    public VideoControllerView getVideoControllerView() {
        return videoControllerView;
    }

    public ControlView getMediaPlayerControlListener() {
        return this;
    }

    public void setVideoProcessChange(VideoProcessListener listener) {
        videoControllerView.setVideoProcessChange(listener);
    }

    private VideoPlayerView playerView() {
        return tracker.getFloatLayerView().getVideoPlayerView();
    }

    @Override
    public void showControls() {
        videoControllerView.toggleController();
    }

    @Override
    public void hideControls() {
        videoControllerView.hide();
    }

    @Override
    public boolean isPlaying() {
        return playerView().isPlaying();
    }

    @Override
    public void play() {
        tracker.play();
    }

    @Override
    public void pause() {
        tracker.pause();
    }

    @Override
    public void stop() {
        tracker.stop();
    }

    @Override
    public void seekTo(int position) {
        PlayerManager.seekTo(position);
    }

    @Override
    public int getBufferPercentage() {
        return isLoading() ? 0 : 100;
    }

    @Override
    public int getCurrentPosition() {
        return playerView().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return playerView().getDuration();
    }

    @Override
    public boolean isMuted() {
        return tracker.isMute();
    }

    @Override
    public void toggleMute() {
        tracker.setMute(!tracker.isMute());
    }

    @Override
    public void toggleFullScreen() {
        tracker.setFullScreen(!tracker.isFullScreen());
        // entering, the controller has laid out its full-screen view itself (toFullScreen)
        if (!tracker.isFullScreen()) {
            videoControllerView.setNormalScreenView();
        }
    }

    @Override
    public boolean isFullScreen() {
        return tracker.isFullScreen();
    }

    @Override
    public boolean isCompleted() {
        return PlayerManager.getState() == PlayerMessageState.PLAYBACK_COMPLETED;
    }

    @Override
    public boolean isLoading() {
        PlayerMessageState state = PlayerManager.getState();
        return state == PlayerMessageState.PREPARING || state == PlayerMessageState.STARTING;
    }

    @Override
    public void share(EnumShareType shareType) {
        PlayerManager.share(shareType);
    }
}
