/*
 * Makes the message banner visible as its slide-in animation starts; PCMsgManager.showBanner
 * attaches it to the animator that moves the banner from -200 to 0.
 */
package com.media.editor.pc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import common.logger.Logger2;

class BannerAnimatorListener extends AnimatorListenerAdapter {
    final PCMsgManager manager;
    final View view;

    BannerAnimatorListener(PCMsgManager manager, View view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        Logger2.info("PCMsgManager", "onAnimationStart");
        // Setting visibility at start, not at end, lets the banner be seen while it slides in
        // rather than popping in after the 500 ms animation.
        this.view.setVisibility(View.VISIBLE);
    }
}
