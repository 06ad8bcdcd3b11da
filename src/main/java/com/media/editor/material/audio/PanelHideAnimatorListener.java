/*
 * Clears the given view's tag when the animation ends. The start callback does nothing.
 */
package com.media.editor.material.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PanelHideAnimatorListener extends AnimatorListenerAdapter {
    final PipMaskFragment panel;
    final View hiddenView;

    PanelHideAnimatorListener(PipMaskFragment panel, View view) {
        this.panel = panel;
        this.hiddenView = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so the tag is cleared in both cases.
        hiddenView.setTag(null);
    }
}
