package com.media.editor.material.audio.record;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Morphs the record button between its wide "record" shape and the small "pause" dot, and fades
 * its label, following the animator's fraction.
 */
class StateAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RecordFragment fragment;

    StateAnimatorUpdateListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = (Float) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = fragment.recordButton.getLayoutParams();
        params.width = (int) (fragment.iconStartWidth + (fragment.iconEndWidth - fragment.iconStartWidth) * f);
        params.height = (int) (fragment.iconStartHeight + (fragment.iconEndHeight - fragment.iconStartHeight) * f);
        fragment.recordButton.setLayoutParams(params);
        fragment.recordText.setAlpha(fragment.recordAlphaStart + (fragment.recordAlphaEnd - fragment.recordAlphaStart) * f);
    }
}
