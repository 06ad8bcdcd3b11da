package com.dd.morphingbutton.impl;

import com.dd.morphingbutton.MorphingAnimation;

/**
 * Marks the button once the morph ends and redraws it, so onDraw starts the renderer.
 */
class IndeterminateAnimationListener implements MorphingAnimation.Listener {

    final IndeterminateProgressButton button;

    IndeterminateAnimationListener(IndeterminateProgressButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd() {
        button.animationEnded = true;
        button.invalidate();
    }
}
