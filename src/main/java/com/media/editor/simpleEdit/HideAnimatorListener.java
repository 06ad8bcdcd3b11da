/*
 * When the animation it is attached to ends, sets the split-screen exchange layout to GONE so it
 * takes no space; the start callback does nothing.
 */
package com.media.editor.simpleEdit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final Fragment_SplitScreen fragment;

    HideAnimatorListener(Fragment_SplitScreen fragment) {

        this.fragment=fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        //ignore
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.exchangeLayout.setVisibility(View.GONE);
    }
}
