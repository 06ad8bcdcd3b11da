package com.media.editor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Record button that morphs between a circle (idle) and a rounded square (recording). A tap
 * tells the Listener (which toggles recording); morph() / reset() (or setRecording) animate the
 * shape without telling the Listener. setCoverImg shows the current record mode's icon inside.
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
    private final ImageView coverView;

    public MorphingLayout(Context context) {
        this(context, null);
    }

    public MorphingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape.setColor(0xFFFF4A4A);
        setBackground(shape);
        setClickable(true);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(coverView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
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

    /** Morph into the recording shape. */
    public void morph() {
        setRecording(true);
    }

    /** Back to the idle circle. */
    public void reset() {
        setRecording(false);
    }

    /** Icon inside the button (0 hides it). */
    public void setCoverImg(int resId) {
        if (resId == 0) {
            coverView.setImageDrawable(null);
        } else {
            coverView.setImageResource(resId);
        }
    }
}
