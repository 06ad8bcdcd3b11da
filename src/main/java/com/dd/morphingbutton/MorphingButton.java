package com.dd.morphingbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that morphs (size, corner radius, colour) to the state given by Params; subclasses draw
 * progress on top once mAnimationInProgress is false again.
 */
public class MorphingButton extends AppCompatButton {

    public static class Params {
        int duration;
        int cornerRadius;
        int width;
        int height;
        int color;
        int colorPressed;
        MorphingAnimation.Listener animationListener;

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }

        public Params animationListener(MorphingAnimation.Listener listener) {
            this.animationListener = listener;
            return this;
        }
    }

    protected boolean mAnimationInProgress;

    private final GradientDrawable normal = new GradientDrawable();
    private final GradientDrawable pressed = new GradientDrawable();
    private float cornerRadius;

    public MorphingButton(Context context) {
        super(context);
        init();
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MorphingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);
        setBackground(background);
    }

    public void morph(@NonNull Params params) {
        if (mAnimationInProgress) {
            return;
        }
        pressed.setColor(params.colorPressed);
        pressed.setCornerRadius(params.cornerRadius);
        if (params.duration <= 0) {
            normal.setColor(params.color);
            normal.setCornerRadius(params.cornerRadius);
            cornerRadius = params.cornerRadius;
            if (getLayoutParams() != null && params.width > 0 && params.height > 0) {
                getLayoutParams().width = params.width;
                getLayoutParams().height = params.height;
                setLayoutParams(getLayoutParams());
            }
            if (params.animationListener != null) {
                params.animationListener.onAnimationEnd();
            }
            return;
        }
        mAnimationInProgress = true;
        final MorphingAnimation.Listener outer = params.animationListener;
        final boolean resize = params.width > 0 && params.height > 0;
        new MorphingAnimation(this, normal)
                .size(getWidth(), resize ? params.width : getWidth(),
                        getHeight(), resize ? params.height : getHeight())
                .corner(cornerRadius, params.cornerRadius)
                .color(params.color)
                .duration(params.duration)
                .listener(new MorphingAnimation.Listener() {
                    @Override
                    public void onAnimationEnd() {
                        mAnimationInProgress = false;
                        if (outer != null) {
                            outer.onAnimationEnd();
                        }
                    }
                })
                .start();
        cornerRadius = params.cornerRadius;
    }
}
