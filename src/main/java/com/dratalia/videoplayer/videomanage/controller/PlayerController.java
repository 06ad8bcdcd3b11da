package com.dratalia.videoplayer.videomanage.controller;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.tracker.TrackEvent;

/**
 * The standard controls of a tracker: a FullScreenControllerView (with its VideoControllerView)
 * laid over the floating player while the controller is set.
 */
public class PlayerController implements PlayerController2 {
    private FullScreenControllerView fullScreenView;
    private FrameLayout container;

    @Override
    public void onAttach(TrackEvent tracker, FrameLayout container) {
        onDetach(tracker);
        if (!(tracker.getContext() instanceof Activity)) {
            return;
        }
        this.container = container;
        fullScreenView = new FullScreenControllerView((Activity) tracker.getContext(), tracker);
        container.addView(fullScreenView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDetach(TrackEvent tracker) {
        if (container != null && fullScreenView != null) {
            container.removeView(fullScreenView);
        }
        fullScreenView = null;
        container = null;
    }

    public FullScreenControllerView getFullScreenView() {
        return fullScreenView;
    }
}
