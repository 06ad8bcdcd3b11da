package com.media.editor.view.frameslide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the sticker track's collapse (NewStickerSlideView.animateOut): the track is left at the
 * animation's final height with no drag in progress, and redrawn once more.
 */
class ZoomEndListener extends AnimatorListenerAdapter {
    ZoomEndListener(NewStickerSlideView view) {
        slideView = view;
    }

    final NewStickerSlideView slideView;

    @Override
    public void onAnimationEnd(Animator animation) {
        slideView.dragStart = false;
        slideView.dragEnd = false;
        slideView.touchActive = false;
        slideView.invalidate();
    }
}
