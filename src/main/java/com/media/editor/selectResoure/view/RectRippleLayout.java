package com.media.editor.selectResoure.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 相册列表的展开/收起动画：内容从顶部中点以矩形"涟漪"展开到整个布局（expand），或反向收起（collapse）。
 * The animation listener (RippleListener) hears start and end of both directions.
 */
public class RectRippleLayout extends FrameLayout {
    private static final long DURATION = 300;

    /** listener of the expand / collapse animation */
    public static class RippleListener extends AnimatorListenerAdapter {
    }

    private final Path clip = new Path();
    private float fraction = 1f;
    private RippleListener rippleListener;
    private ValueAnimator animator;

    public RectRippleLayout(Context context) {
        super(context);
    }

    public RectRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectRippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRippleAnimListener(RippleListener listener) {
        this.rippleListener = listener;
    }

    public void expand() {
        animateTo(0f, 1f);
    }

    /** true when the last animation opened the layout */
    public boolean isExpanded() {
        return fraction > 0f;
    }

    public void collapse() {
        animateTo(fraction, 0f);
    }

    private void animateTo(float from, float to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (rippleListener != null) {
            animator.addListener(rippleListener);
        }
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (fraction >= 1f) {
            super.dispatchDraw(canvas);
            return;
        }
        float halfWidth = getWidth() / 2f * fraction;
        float centerX = getWidth() / 2f;
        clip.reset();
        clip.addRect(centerX - halfWidth, 0, centerX + halfWidth, getHeight() * fraction, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
