/*
 * Animator listener for the split-screen fragment whose start and end callbacks both do nothing;
 * it only stores the fragment it was built with.
 */
package com.media.editor.simpleEdit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeAnimatorListenerAdapter extends AnimatorListenerAdapter {
    final Fragment_SplitScreen fragment;

    FadeAnimatorListenerAdapter(Fragment_SplitScreen fragment) {

        this.fragment= fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        //ignore
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //ignore
    }
}
