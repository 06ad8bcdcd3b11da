package com.dd.morphingbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates a view's size, corner radius and background colour from one state to another over a
 * duration, then tells the listener.
 */
public class MorphingAnimation {

    public interface Listener {
        void onAnimationEnd();
    }

    private final View view;
    private final GradientDrawable drawable;
    private int fromWidth;
    private int toWidth;
    private int fromHeight;
    private int toHeight;
    private float fromCorner;
    private float toCorner;
    private int toColor;
    private int duration;
    private Listener listener;

    public MorphingAnimation(View view, GradientDrawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    public MorphingAnimation size(int fromWidth, int toWidth, int fromHeight, int toHeight) {
        this.fromWidth = fromWidth;
        this.toWidth = toWidth;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        return this;
    }

    public MorphingAnimation corner(float from, float to) {
        fromCorner = from;
        toCorner = to;
        return this;
    }

    public MorphingAnimation color(int to) {
        toColor = to;
        return this;
    }

    public MorphingAnimation duration(int duration) {
        this.duration = duration;
        return this;
    }

    public MorphingAnimation listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        drawable.setColor(toColor);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.width = (int) (fromWidth + (toWidth - fromWidth) * f);
                    lp.height = (int) (fromHeight + (toHeight - fromHeight) * f);
                    view.setLayoutParams(lp);
                }
                drawable.setCornerRadius(fromCorner + (toCorner - fromCorner) * f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
}
