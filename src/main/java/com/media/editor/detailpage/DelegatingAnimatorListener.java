/*
 * Wraps another animator listener. When an animation ends, the wrapped listener handles the end
 * first; then the video tracker is moved onto the fragment's player container and unmuted.
 */
package com.media.editor.detailpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dratalia.videoplayer.tracker.PlayerManager;

class DelegatingAnimatorListener extends AnimatorListenerAdapter{
        final DetailFragment fragment;
        final Animator.AnimatorListener delegate;

        DelegatingAnimatorListener(DetailFragment fragment, Animator.AnimatorListener delegate) {
            this.fragment = fragment;
            this.delegate = delegate;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The wrapped listener runs first, so its end work is done before tracking moves to
            // playerContainer.
            delegate.onAnimationEnd(animation);
            PlayerManager.trackView(fragment.getActivity(), fragment.playerContainer);
            // Unmuting is skipped when no tracker is registered for the activity.
            if( PlayerManager.getTracker(fragment.getActivity()) != null ){
                PlayerManager.getTracker(fragment.getActivity()).setMute(false);
            }
        }
    }
