package com.media.editor.homepage;

import android.app.Activity;

import com.dratalia.videoplayer.tracker.PlayerManager;
import com.dratalia.videoplayer.tracker.TrackEvent;

/**
 * After the network switched to mobile data and playback was paused: the player is hidden and
 * no row is active, so the next tap starts the video again on purpose.
 */
class TrackerResetRunnable implements Runnable {
    final RecommendFragment fragment;

    TrackerResetRunnable(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        TrackEvent tracker = PlayerManager.getTracker(activity);
        if (tracker != null) {
            tracker.hide();
        }
        fragment.resetActiveItem();
        fragment.clearCurrentImage();
    }
}
