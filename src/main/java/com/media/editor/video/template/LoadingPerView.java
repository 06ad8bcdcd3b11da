/*
 * Shows a rotating loading image with a percentage label centred on top of it. The child views and
 * an endlessly repeating rotation are built once at construction. The rotation starts when the
 * view is attached to a window and is cleared when it is detached, so it only runs while the view
 * is on screen. Callers report progress through setLoadingPer, which hides the label for values of
 * zero or below and otherwise shows the number with a percent sign.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;

public class LoadingPerView extends RelativeLayout {

    private ImageView loading;
    private TextView hintText;
    private RotateAnimation animation;
    public LoadingPerView(Context context) {
        super(context);
        initView();
    }

    public LoadingPerView(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        initView();
    }

    protected void initView() {
        loading = new ImageView(getContext());
        loading.setImageResource(R.drawable.video_loading);
        LayoutParams imgParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loading, imgParams);

        hintText = new TextView(getContext());
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        hintText.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(hintText, textParams);

        // Turns from 0 to 361 degrees around the image's own centre, one turn every 700 ms, and
        // restarts forever.
        animation = new RotateAnimation(0,361, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(700);
    }

    public void setLoadingPer(int per) {
        // The label is hidden through alpha, not visibility, so it keeps its place in the layout,
        // and alpha is only written when it changes. For example, 0 or -5 hides the label, and 42
        // shows "42%".
        if (per <= 0) {
            if (hintText.getAlpha() != 0.0f) hintText.setAlpha(0.0f);
        } else {
            if (hintText.getAlpha() != 1.0f) hintText.setAlpha(1.0f);
            hintText.setText(per + "%");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachWindow(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachWindow(false);
    }

    protected void attachWindow(boolean attach){
        if (attach) {
            loading.startAnimation(animation);
        } else {
            loading.clearAnimation();
        }
    }
}
