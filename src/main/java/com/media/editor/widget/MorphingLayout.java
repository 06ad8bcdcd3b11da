package com.media.editor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Record button that morphs between a circle (idle) and a rounded square (recording). A tap
 * tells the Listener (which toggles recording); setRecording(boolean) morphs the shape.
 */
public class MorphingLayout extends FrameLayout {
    private static final long DURATION_MS = 200L;

    public interface Listener {
        void onLayoutChanged();
    }

    private Listener listener;
    private boolean recording;
    private final GradientDrawable shape = new GradientDrawable();
    private ValueAnimator animator;

    public MorphingLayout(Context context) {
        this(context, null);
    }

    public MorphingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape.setColor(0xFFFF4A4A);
        setBackground(shape);
        setClickable(true);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onLayoutChanged();
            }
        });
    }

    public void setMorphingListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shape.setCornerRadius(targetRadius());
    }

    private float targetRadius() {
        float full = Math.min(getWidth(), getHeight()) / 2f;
        return recording ? full * 0.3f : full;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        if (this.recording == recording) {
            return;
        }
        this.recording = recording;
        if (animator != null) {
            animator.cancel();
        }
        float from = shape.getCornerRadius();
        animator = ValueAnimator.ofFloat(from, targetRadius());
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(a -> shape.setCornerRadius((float) a.getAnimatedValue()));
        animator.start();
    }
}
