package com.media.editor.material.audio;

import android.view.animation.Animation;

/**
 * Removes the fragment once its hide animation has finished.
 */
class FragmentHideAnimationListener implements Animation.AnimationListener {
    final PixelationFragment fragment;

    FragmentHideAnimationListener(PixelationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        androidx.fragment.app.af transaction = fragment.fragmentManager.a();
        // The fragment may already be detached by then, so the removal only happens while it is
        // still added.
        if (fragment.isAdded()) {
            transaction.a(fragment);
            transaction.h();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
