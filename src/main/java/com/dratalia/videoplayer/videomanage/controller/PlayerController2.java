package com.dratalia.videoplayer.videomanage.controller;

import android.widget.FrameLayout;

import com.dratalia.videoplayer.tracker.TrackEvent;

/**
 * Controls shown over a tracker's floating player: the tracker hands over the frame the
 * controls go into when the controller is set, and takes it back when the tracker is destroyed.
 */
public interface PlayerController2 {
    void onAttach(TrackEvent tracker, FrameLayout container);

    void onDetach(TrackEvent tracker);
}
