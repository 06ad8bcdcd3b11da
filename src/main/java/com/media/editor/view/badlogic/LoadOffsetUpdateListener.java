/*
 * Per-frame callback for the load offset animation; each animated integer offset is passed to
 * moveSpinner with false as the second argument.
 */
package com.media.editor.view.badlogic;

import android.animation.ValueAnimator;

class LoadOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadOffsetRunnable task;

    LoadOffsetUpdateListener(LoadOffsetRunnable task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        task.layout.moveSpinner((Integer) animation.getAnimatedValue(), false);
    }
}
