/*
 * Animator listener that sets the fragment's isExiting flag while its animation runs. At the end
 * it hands video tracking to trackerView: it loads the refId image into that view, tracks it
 * muted, and copies playerContainer's tag onto the tracker's container view. It then clears the
 * flag and removes the shown fragment for videoId.
 */
package com.media.editor.detailpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dratalia.videoplayer.tracker.PlayerManager;
import com.media.editor.util.ImageUtils;

class EnterAnimationEndListener extends AnimatorListenerAdapter {
    final DetailFragment fragment;

    EnterAnimationEndListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // isExiting stays true for the whole run and is cleared only at the end of onAnimationEnd.
        fragment.isExiting = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ImageUtils.loadImage(fragment.getContext(),fragment.refId,fragment.trackerView);
        PlayerManager.trackView(fragment.getActivity(), fragment.trackerView);
        PlayerManager.getTracker(fragment.getActivity()).setMute(true);
        PlayerManager.getTracker(fragment.getActivity()).getContainerView().setTag(fragment.playerContainer.getTag());
        fragment.isExiting = false;
        fragment.removeShowFragment(fragment.videoId,false);

    }
}
