package com.media.editor.helper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a small progress bubble ("NN%") centred over a container; used by
 * GuideTipHelper.showProgressBubble. The bubble is removed once progress reaches 100
 * or a negative value is passed.
 */
public final class DiscoverPlayCallback {
    private static final DiscoverPlayCallback INSTANCE = new DiscoverPlayCallback();
    private TextView bubble;

    private DiscoverPlayCallback() {
    }

    public static DiscoverPlayCallback getInstance() {
        return INSTANCE;
    }

    public void showBubble(ViewGroup parent, int percent) {
        if (parent == null) {
            return;
        }
        if (percent < 0 || percent >= 100) {
            hideBubble();
            return;
        }
        if (bubble == null || bubble.getParent() != parent) {
            hideBubble();
            TextView tv = new TextView(parent.getContext());
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(14f);
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(pad * 2);
            tv.setBackground(bg);
            if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                parent.addView(tv, lp);
            } else {
                parent.addView(tv);
            }
            bubble = tv;
        }
        bubble.setText(percent + "%");
    }

    public void hideBubble() {
        if (bubble != null && bubble.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubble.getParent()).removeView(bubble);
        }
        bubble = null;
    }
}
