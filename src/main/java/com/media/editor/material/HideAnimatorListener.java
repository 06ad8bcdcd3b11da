/*
 * Listener attached to the hide animation in CutToSeekbarHelper; its start and end callbacks do
 * nothing, so only the per-frame translations move the panels.
 */
package com.media.editor.material;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimatorListener extends AnimatorListenerAdapter  {
    final CutToSeekbarHelper helper;

    HideAnimatorListener(CutToSeekbarHelper helper) {
        this.helper = helper;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
