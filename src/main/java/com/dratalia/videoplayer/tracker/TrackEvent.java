/*
 * Contract for a player bound to one Activity: it attaches, tracks a view, shows, hides and
 * destroys a floating player layer, exposes its views and state, and forwards playback commands.
 * Its setters return TrackEvent so calls can chain. PlayerManager keeps one per Activity and calls
 * attach, show, destroy, trackView and onConfigurationChanged through it.
 */
package com.dratalia.videoplayer.tracker;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.callback.PlayerCallbackBase;
import com.dratalia.videoplayer.videomanage.controller.PlayerController2;
import com.dratalia.videoplayer.videomanage.meta.VideoMeta;

public interface TrackEvent {

    /**
     * Five consecutive int codes, from 0 to 4.
     */
    int CODE_A = 0;
    int CODE_B = 1;
    int CODE_C = 2;
    int CODE_D = 3;
    int CODE_E = 4;

    /**
     * PlayerManager stores and returns the value given back here as the Activity's tracker.
     */
    TrackEvent attach();

    void release();

    PlayerController2 getCurrentController();

    TrackEvent setAutoPlay(boolean autoPlay);

    void onVideoSizeChanged(int width, int height);

    void onConfigurationChanged(Configuration configuration);

    TrackEvent setAnchorView(View view);

    TrackEvent setCallback(PlayerCallbackBase callback);

    TrackEvent setTrackerMeta(com.dratalia.videoplayer.tracker.TrackerMeta meta);

    TrackEvent setController(PlayerController2 controller);

    TrackEvent show();

    TrackEvent trackView(View view);

    void setMute(boolean mute);

    TrackEvent hide();

    TrackEvent setControlView(View view);

    void setLooping(boolean looping);

    TrackEvent refresh();

    TrackEvent setCoverView(View view);

    void setFullScreen(boolean fullScreen);

    TrackEvent destroy();

    TrackEvent setErrorView(View view);

    boolean isFullScreen();

    PlayerController2 getController();

    boolean isShowing();

    int getPosition();

    String getVideoUrl();

    View getAnchorView();

    View getTrackView();

    VideoMeta getVideoMeta();

    int getOrientation();

    View getControlView();

    FloatLayerView getFloatLayerView();

    FrameLayout getDecorView();

    FrameLayout getContainerView();

    Context getContext();

    boolean isMute();

    boolean isLooping();

    void play();

    void pause();

    void resume();

    void stop();

    void replay();
}
