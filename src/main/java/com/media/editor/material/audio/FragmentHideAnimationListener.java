/*
 * Removes the pixelation fragment from its FragmentManager once its animation ends, and ignores
 * the start and repeat events.
 */
package com.media.editor.material.audio;

import androidx.fragment.app.FragmentTransaction;
import android.view.animation.Animation;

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
        FragmentTransaction transaction = fragment.fragmentManager.beginTransaction();
        // The check stops a second end event, or a fragment that is already removed, from causing
        // a second removal. commitAllowingStateLoss lets the removal go through even after the
        // activity has saved its state.
        if (fragment.isAdded()) {
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
