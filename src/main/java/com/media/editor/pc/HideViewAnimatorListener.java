/*
 * Animator listener that takes a view out of the layout when its animation ends by setting it
 * GONE, so the view stops taking space instead of merely turning invisible.
 */
package com.media.editor.pc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import common.logger.Logger2;

class HideViewAnimatorListener extends AnimatorListenerAdapter {

    final PCMsgManager manager;
    final View view;

    HideViewAnimatorListener(PCMsgManager manager, View view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        Logger2.info("PCMsgManager", "onAnimationEnd");
        view.setVisibility(View.GONE);
    }
}
