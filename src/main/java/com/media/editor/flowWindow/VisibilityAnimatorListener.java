/*
 * Ties the corner layout's visibility to an animation. For a show, the layout turns visible as the
 * animation starts, so it is seen moving in. For a hide, it becomes GONE only when the animation
 * ends, after it has finished moving out.
 */
package com.media.editor.flowWindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    final CornerAnimRelativeLayout layout;
    final boolean hideAtEnd;

    VisibilityAnimatorListener(CornerAnimRelativeLayout layout, boolean hide) {
        this.layout = layout;
        this.hideAtEnd = hide;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (!hideAtEnd) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (hideAtEnd) {
            layout.setVisibility(View.GONE);
        }
    }
}
