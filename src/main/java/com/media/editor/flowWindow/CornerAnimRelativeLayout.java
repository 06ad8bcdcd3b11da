package com.media.editor.flowWindow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Bottom-right corner of the floating window: starts hidden just outside the corner and slides in
 * (showWithAnim) or out (hideWithAnim) diagonally.
 */
public class CornerAnimRelativeLayout extends RelativeLayout {
    private static final long ANIM_DURATION = 200L;
    private AnimatorSet runningAnim;

    public CornerAnimRelativeLayout(Context context) {
        this(context, null);
    }

    public CornerAnimRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new HideOnLayoutListener(this));
    }

    public void showWithAnim() {
        animateTo(0f, 0f, false);
    }

    public void hideWithAnim() {
        animateTo(getMeasuredWidth(), getMeasuredHeight(), true);
    }

    private void animateTo(float x, float y, boolean hideAtEnd) {
        if (runningAnim != null) {
            runningAnim.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), x),
                ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), y));
        set.setDuration(ANIM_DURATION);
        set.addListener(new VisibilityAnimatorListener(this, hideAtEnd));
        runningAnim = set;
        set.start();
    }
}
