/*
 * Finishes a preview-container animation by refreshing the preview, setting the menu's bottom
 * margin to zero and relaying out the container. The work is skipped while fragment.enabled is
 * true.
 */
package com.media.editor.fragment;

import android.view.animation.Animation;

import com.media.editor.uiInterface.editor_context;

/**
 * 底部边距 动画监听
 */
class BottomMarginAnimListener implements Animation.AnimationListener {

    final EditFragment fragment;

    BottomMarginAnimListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.enabled) {
            return;
        }
        editor_context.getInstance().refreshPreview();
        // The margin is changed before requestLayout so the new layout pass picks up zero, and the
        // animation is cleared only after that.
        fragment.menuLayoutParams.bottomMargin = 0;
        fragment.previewContainer.requestLayout();
        fragment.previewContainer.clearAnimation();
    }
}
