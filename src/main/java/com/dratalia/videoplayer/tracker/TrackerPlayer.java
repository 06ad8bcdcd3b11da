package com.dratalia.videoplayer.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.R;
import com.dratalia.videoplayer.callback.PlayerCallbackBase;
import com.dratalia.videoplayer.videomanage.controller.PlayerController2;
import com.dratalia.videoplayer.videomanage.meta.VideoMeta;

/**
 * The tracker of one activity: a FloatLayerView in a frame over the activity's content that
 * follows the tracked view (a list row's cover) and plays its video through the shared player,
 * or fills the screen in full-screen mode.
 */
public class TrackerPlayer implements TrackEvent {
    private final Activity activity;
    private final FrameLayout containerView;
    private final FloatLayerView floatLayerView;

    private View trackView;
    private View anchorView;
    private View controlView;
    private View coverView;
    private View errorView;
    private PlayerController2 controller;
    private PlayerCallbackBase callback;
    private TrackerMeta trackerMeta;
    private boolean autoPlay;
    private boolean looping;
    private boolean mute;
    private boolean fullScreen;
    private boolean fullScreenEnabled = true;
    private boolean showing;
    private boolean attached;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public TrackerPlayer(Activity activity) {
        this.activity = activity;
        containerView = new FrameLayout(activity);
        floatLayerView = new FloatLayerView(activity);
        containerView.addView(floatLayerView, new FrameLayout.LayoutParams(0, 0));
        containerView.setVisibility(View.GONE);
    }

    public boolean isFullScreenEnabled() {
        return fullScreenEnabled;
    }

    public void setFullScreenEnabled(boolean enabled) {
        this.fullScreenEnabled = enabled;
    }

    private void notifyCallback(int code) {
        if (callback != null) {
            callback.onTrackEvent(this, code);
        }
    }

    @Override
    public TrackEvent attach() {
        if (!attached) {
            FrameLayout decor = getDecorView();
            if (decor != null) {
                decor.addView(containerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                attached = true;
            }
        }
        return this;
    }

    @Override
    public void release() {
        floatLayerView.getVideoPlayerView().releasePlayer();
    }

    @Override
    public PlayerController2 getCurrentController() {
        return controller;
    }

    @Override
    public TrackEvent setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        floatLayerView.setVideoSize(width, height);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        orientation = configuration.orientation;
        refresh();
    }

    @Override
    public TrackEvent setAnchorView(View view) {
        this.anchorView = view;
        return this;
    }

    @Override
    public TrackEvent setCallback(PlayerCallbackBase callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public TrackEvent setTrackerMeta(TrackerMeta meta) {
        this.trackerMeta = meta;
        return this;
    }

    @Override
    public TrackEvent setController(PlayerController2 controller) {
        if (this.controller != null && this.controller != controller) {
            this.controller.onDetach(this);
        }
        this.controller = controller;
        if (controller != null) {
            controller.onAttach(this, floatLayerView);
        }
        return this;
    }

    @Override
    public TrackEvent show() {
        showing = true;
        containerView.setVisibility(View.VISIBLE);
        refresh();
        notifyCallback(CODE_A);
        return this;
    }

    @Override
    public TrackEvent trackView(View view) {
        this.trackView = view;
        // a view tagged with its video (DetailFragment's cover; a feed row's cover by its plain tag) plays it
        Object video = view == null ? null : view.getTag(R.id.tag_tracker_view);
        if (!(video instanceof VideoMeta) && view != null) {
            video = view.getTag();
        }
        if (video instanceof VideoMeta) {
            trackerMeta = new TrackerMeta(((VideoMeta) video).getVideoUrl(), (VideoMeta) video);
        }
        refresh();
        if (autoPlay || video instanceof VideoMeta) {
            play();
        }
        return this;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        floatLayerView.getVideoPlayerView().setMute(mute);
    }

    @Override
    public TrackEvent hide() {
        showing = false;
        containerView.setVisibility(View.GONE);
        notifyCallback(CODE_B);
        return this;
    }

    @Override
    public TrackEvent setControlView(View view) {
        this.controlView = view;
        return this;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        floatLayerView.getVideoPlayerView().setLooping(looping);
    }

    /**
     * Puts the layer over the tracked view again (or over the whole content in full screen). A full-page item
     * (FloatVpRelativeLayout) holds the frame itself, behind its controls (title, make-same, likes, back …), and
     * carries it when it moves; any other tracked view has it over the activity's content.
     */
    @Override
    public TrackEvent refresh() {
        FrameLayout decor = getDecorView();
        ViewGroup host = trackView instanceof FloatVpRelativeLayout ? (ViewGroup) trackView : decor;
        if (attached && host != null && containerView.getParent() != host) {
            ViewGroup.LayoutParams frame = containerView.getLayoutParams();
            ((ViewGroup) containerView.getParent()).removeView(containerView);
            host.addView(containerView, host == decor ? -1 : 0, frame);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatLayerView.getLayoutParams();
        if (fullScreen || trackView == null || decor == null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            floatLayerView.setTranslationX(0);
            floatLayerView.setTranslationY(0);
        } else {
            params.width = trackView.getWidth();
            params.height = trackView.getHeight();
            // the tracked view's own top-left, even when it is partly scrolled out
            int[] location = new int[2];
            int[] decorLocation = new int[2];
            trackView.getLocationInWindow(location);
            host.getLocationInWindow(decorLocation);
            floatLayerView.setTranslationX(location[0] - decorLocation[0]);
            floatLayerView.setTranslationY(location[1] - decorLocation[1]);
        }
        floatLayerView.setLayoutParams(params);
        return this;
    }

    @Override
    public TrackEvent setCoverView(View view) {
        this.coverView = view;
        return this;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen && !fullScreenEnabled) {
            return;
        }
        this.fullScreen = fullScreen;
        floatLayerView.setTouchable(fullScreen);
        refresh();
    }

    @Override
    public TrackEvent destroy() {
        if (controller != null) {
            controller.onDetach(this);
        }
        release();
        if (attached) {
            ViewGroup parent = (ViewGroup) containerView.getParent();
            if (parent != null) {
                parent.removeView(containerView);
            }
            attached = false;
        }
        showing = false;
        notifyCallback(CODE_E);
        return this;
    }

    @Override
    public TrackEvent setErrorView(View view) {
        this.errorView = view;
        return this;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public PlayerController2 getController() {
        return controller;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public int getPosition() {
        return floatLayerView.getVideoPlayerView().getCurrentPosition();
    }

    @Override
    public String getVideoUrl() {
        return trackerMeta == null ? null : trackerMeta.getVideoUrl();
    }

    @Override
    public View getAnchorView() {
        return anchorView;
    }

    @Override
    public View getTrackView() {
        return trackView;
    }

    @Override
    public VideoMeta getVideoMeta() {
        return trackerMeta == null ? null : trackerMeta.getVideoMeta();
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public View getControlView() {
        return controlView;
    }

    @Override
    public FloatLayerView getFloatLayerView() {
        return floatLayerView;
    }

    @Override
    public FrameLayout getDecorView() {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    @Override
    public FrameLayout getContainerView() {
        return containerView;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void play() {
        PlayerManager.bindPlayer(this, floatLayerView.getVideoPlayerView());
        PlayerManager.play();
        notifyCallback(CODE_C);
    }

    @Override
    public void pause() {
        PlayerManager.pause();
        notifyCallback(CODE_D);
    }

    @Override
    public void resume() {
        PlayerManager.resume();
    }

    @Override
    public void stop() {
        PlayerManager.stop();
    }

    @Override
    public void replay() {
        PlayerManager.bindPlayer(this, floatLayerView.getVideoPlayerView());
        PlayerManager.seekTo(0);
        PlayerManager.play();
    }
}
