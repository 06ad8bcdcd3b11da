package com.media.editor.fragment;

import android.view.animation.Animation;

/**
 * While the album arrow turns, the album switch takes no taps, so the list cannot be opened and
 * closed again in the middle of the turn.
 */
class SelectItemsArrowAnimationListener implements Animation.AnimationListener {
    final Fragment_SelectItems owner;

    SelectItemsArrowAnimationListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.albumLayout != null) {
            owner.albumLayout.setEnabled(false);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.albumLayout != null) {
            owner.albumLayout.setEnabled(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
