package com.media.editor.selectResoure.fragment;

import android.animation.Animator;
import android.view.View;

import com.media.editor.selectResoure.view.RectRippleLayout;

/**
 * Keeps the ripple layout visible only while its animation runs.
 */
class RippleAnimatorListener extends RectRippleLayout.RippleListener {
    final SelectResFragment fragment;

    RippleAnimatorListener(SelectResFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        fragment.rippleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The layout is hidden once a collapse has finished; after an expand it stays open.
        if (!fragment.rippleLayout.isExpanded()) {
            fragment.rippleLayout.setVisibility(View.GONE);
        }
    }
}
