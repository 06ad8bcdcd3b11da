package com.media.editor.homepage;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.dratalia.videoplayer.tracker.PlayerManager;
import com.dratalia.videoplayer.tracker.TrackEvent;

/**
 * When the row that holds the playing video is recycled, playback stops and no row is active any
 * more, so the recycled view never shows the old video.
 */
class RecommendRecyclerListener implements AbsListView.RecyclerListener {
    final RecommendFragment fragment;

    RecommendRecyclerListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        Activity activity = fragment.getActivity();
        if (activity == null || view == null) {
            return;
        }
        TrackEvent tracker = PlayerManager.getTracker(activity);
        if (tracker == null) {
            return;
        }
        View tracked = tracker.getTrackView();
        if (tracked != null && isInside(tracked, view)) {
            PlayerManager.pause();
            tracker.hide();
            fragment.clearActiveItem();
            fragment.clearCurrentImage();
        }
    }

    private static boolean isInside(View child, View root) {
        if (child == root) return true;
        ViewParent parent = child.getParent();
        while (parent instanceof View) {
            if (parent == root) return true;
            parent = parent.getParent();
        }
        return false;
    }
}
