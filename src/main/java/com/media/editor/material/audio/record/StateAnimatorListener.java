package com.media.editor.material.audio.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Gives the record button its final icon when the morph ends.
 */
class StateAnimatorListener extends AnimatorListenerAdapter {
    final RecordFragment fragment;

    StateAnimatorListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.targetIcon != null) {
            fragment.recordButton.setBackground(fragment.targetIcon);
        }
    }
}
