/*
 * Static front for the player: it keeps one TrackEvent per Activity, forwards playback commands to
 * the EventDispatcher singleton, and relays events to an optional PlayerCallback2. A tracker and a
 * player view can be parked with savePending and bound later by play, playAll or startPending.
 * Playing, seeking, binding and startPending clear the suspended flag, while pause and resume
 * leave it as it is. All state is static, so it is shared by every Activity and every caller.
 */
package com.dratalia.videoplayer.tracker;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.collection.ArrayMap;

import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.dratalia.videoplayer.videomanage.interfaces.EventDispatcher;
import com.dratalia.videoplayer.videomanage.interfaces.PlaybackListener;
import com.dratalia.videoplayer.videomanage.interfaces.TrackListener;
import com.dratalia.videoplayer.videomanage.meta.EnumShareType;
import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;

import java.util.Iterator;

public class PlayerManager {

    /**
     * This is optional: each forward to it checks for null, and getPlayMode falls back to 1 when
     * it is unset.
     */
    private static PlayerCallback2 callback;

    /**
     * The parked pair set by savePending; play, playAll and startPending use it only when both
     * values are non-null.
     */
    private static TrackEvent trackEvent;
    private static VideoPlayerView playerView;

    /**
     * ArrayMap orders its keys by hash, not by insertion, so the first key that getFirstActivity
     * returns is not necessarily the newest Activity.
     */
    private static ArrayMap<Activity, TrackEvent> activityMap = new ArrayMap<>();

    private static boolean enabled = false;

    private static boolean paused = false;

    private static boolean suspended = false;


    public static void setSuspended(boolean value) {
        suspended = value;
    }

    public static boolean isSuspended() {
        return suspended;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setPaused(boolean value) {
        paused = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The callback hears every call, even when the value does not change.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
        if (callback != null) {
            callback.onEnabledChanged(value);
        }
    }

    /**
     * Reuses the Activity's tracker and runs its attach again, or else builds a TrackerPlayer and
     * stores what its attach returns.
     */
    public static TrackEvent attach(Activity activity) {
        TrackEvent tracker = (TrackEvent) activityMap.get(activity);
        if (tracker != null) {
            return tracker.attach();
        } else {
            tracker = (new TrackerPlayer(activity)).attach();
            activityMap.put(activity, tracker);
            return tracker;
        }
    }

    public static void setCallback(PlayerCallback2 playerCallback) {
        callback = playerCallback;
    }

    public static TrackEvent show(Activity activity) {
        TrackEvent tracker = (TrackEvent) activityMap.get(activity);
        return tracker != null ? tracker.show() : null;
    }

    /**
     * The entry is removed before destroy runs, so later lookups for this Activity return null
     * whatever destroy does.
     */
    public static TrackEvent destroy(Activity activity) {
        TrackEvent tracker = (TrackEvent) activityMap.remove(activity);
        return tracker != null ? tracker.destroy() : null;
    }

    public static boolean isShowing(Activity activity) {
        TrackEvent tracker = (TrackEvent) activityMap.get(activity);
        return tracker != null ? tracker.isShowing() : false;
    }

    public static TrackEvent getTracker(Activity activity) {
        return (TrackEvent) activityMap.get(activity);
    }

    /**
     * True only when a tracker exists, it has a tracked view, and that view equals the given one.
     */
    public static boolean isTracking(Activity activity, View view) {
        TrackEvent tracker = (TrackEvent) activityMap.get(activity);
        return tracker != null && tracker.getTrackView() != null ? tracker.getTrackView().equals(view) : false;
    }

    public static void trackView(Activity activity, View view) {
        if (getTracker(activity) != null) {
            getTracker(activity).trackView(view);
        }
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
        if (getTracker(activity) != null) {
            getTracker(activity).onConfigurationChanged(configuration);
        }
    }

    public static void addTrackListener(TrackListener playListener) {
        EventDispatcher.getInstance().addTrackListener(playListener);
    }

    public static void removeTrackListener(TrackListener playListener) {
        EventDispatcher.getInstance().removeTrackListener(playListener);
    }

    public static void clearTrackListeners() {
        EventDispatcher.getInstance().clearTrackListeners();
    }

    public static void addPlaybackListener(PlaybackListener listener) {
        EventDispatcher.getInstance().addPlaybackListener(listener);
    }

    public static void removePlaybackListener(PlaybackListener listener) {
        EventDispatcher.getInstance().removePlaybackListener(listener);
    }

    public static void clearPlaybackListeners() {
        EventDispatcher.getInstance().clearPlaybackListeners();
    }

    /**
     * After playback has completed it only seeks to 0 and returns, without calling start.
     */
    public static void play() {
        PlayerManager.setSuspended(false);
        if (EventDispatcher.getInstance().getState() == PlayerMessageState.PLAYBACK_COMPLETED) {
            PlayerManager.seekTo(0);
            return;
        }

        if (trackEvent != null && playerView != null) {      // 临时保存的数值
            // In play mode 1 a parked pair is bound, started and cleared; in other modes it stays
            // parked and the current binding starts.
            if (PlayerManager.getPlayMode() == 1) {
                EventDispatcher.getInstance().bindPlayer(trackEvent, playerView);
                EventDispatcher.getInstance().start();
                trackEvent = null;
                playerView = null;
                return;
            }
        }

        EventDispatcher.getInstance().start();
    }

    /**
     * Same flow as play, but it ends in startAll.
     */
    public static void playAll() {
        PlayerManager.setSuspended(false);
        if (EventDispatcher.getInstance().getState() == PlayerMessageState.PLAYBACK_COMPLETED) {
            PlayerManager.seekTo(0);
            return;
        }

        if (trackEvent != null && playerView != null) {      // 临时保存的数值
            if (PlayerManager.getPlayMode() == 1) {
                EventDispatcher.getInstance().bindPlayer(trackEvent, playerView);
                EventDispatcher.getInstance().startAll();
                trackEvent = null;
                playerView = null;
                return;
            }
        }

        EventDispatcher.getInstance().startAll();
    }

    /**
     * Overwrites any earlier parked pair.
     */
    public static void savePending(TrackEvent trackEvent, VideoPlayerView playerView) {
        PlayerManager.trackEvent = trackEvent;
        PlayerManager.playerView = playerView;
    }

    /**
     * Binds the parked pair only when the first Activity's player has not moved past position 0,
     * then starts playback either way.
     */
    public static void startPending() {
        PlayerManager.setSuspended(false);

        int position = 0;
        Activity topActivity = PlayerManager.getFirstActivity();
        if (topActivity != null) {
            // This chain needs the first Activity's tracker to have a float layer with a player
            // view.
            position = PlayerManager.getTracker(topActivity).getFloatLayerView().getVideoPlayerView().getCurrentPosition();
        }

        // For example, a position of 0 binds the parked pair, while 1500 keeps the current
        // binding.
        if (position < 1) {
            if (trackEvent != null && playerView != null) {      // 临时保存的数值
                EventDispatcher.getInstance().bindPlayer(trackEvent, playerView);
            }
        }

        EventDispatcher.getInstance().start();
        // A parked pair is reported through onPlayStart with its vid and then cleared, even when
        // it was not bound above.
        if (trackEvent != null && playerView != null) {      // 临时保存的数值
            if (callback != null) {
                callback.onPlayStart(trackEvent.getVideoMeta().getVid());
            }
            trackEvent = null;
            playerView = null;
        }
    }

    /**
     * Hides the parked tracker without clearing it, so a later startPending can still bind it.
     */
    public static void hidePending() {
        if (trackEvent != null) {
            trackEvent.hide();
        }
    }

    public static void seekTo(int position) {
        PlayerManager.setSuspended(false);
        EventDispatcher.getInstance().seekTo(position);
    }

    public static void pause() {
        EventDispatcher.getInstance().pause();
    }

    /**
     * False when there is no tracker or no player view.
     */
    public static boolean isPlaying(Activity activity) {
        return getTracker(activity) != null && getTracker(activity).getFloatLayerView().getVideoPlayerView() != null ? getTracker(activity).getFloatLayerView().getVideoPlayerView().isPlaying() : false;
    }

    public static void resume() {
        EventDispatcher.getInstance().resume();
    }

    public static void bindPlayer(TrackEvent tracker, VideoPlayerView view) {
        PlayerManager.setSuspended(false);
        EventDispatcher.getInstance().bindPlayer(tracker, view);
    }

    public static void stop() {
        EventDispatcher.getInstance().stop();
    }

    public static void reset() {
        EventDispatcher.getInstance().reset();
    }

    public static void release() {
        EventDispatcher.getInstance().release();
    }

    public static PlayerMessageState getState() {
        return EventDispatcher.getInstance().getState();
    }

    public static void closePlayer() {
        if (callback != null) {
            callback.closePlayer();
        }
    }

    public static Activity getFirstActivity() {
        Iterator<Activity> iterator = activityMap.keySet().iterator();
        return iterator.hasNext() ? (Activity) iterator.next() : null;
    }

    public static void share(EnumShareType type) {
        if (callback != null) {
            callback.onShare(type);
        }
    }

    /**
     * Defaults to 1 without a callback, which lets play and playAll bind a parked pair.
     */
    public static int getPlayMode() {
        return callback != null ? callback.getPlayMode() : 1;
    }

    public static void sendEvent(String value) {
        if (callback != null) {
            callback.onEvent(value);
        }
    }

}
