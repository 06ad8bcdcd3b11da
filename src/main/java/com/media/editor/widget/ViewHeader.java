package com.media.editor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;

/**
 * Page header: a left (back) icon, a centred title and an optional right icon, hidden until an
 * image is set. Pages hook their own click listeners on getLeftIcon()/getRightIcon().
 */
public class ViewHeader extends RelativeLayout {
    private final ImageView leftIcon;
    private final TextView titleView;
    private final ImageView rightIcon;

    public ViewHeader(Context context) {
        this(context, null);
    }

    public ViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (44 * density);
        int pad = (int) (10 * density);

        leftIcon = new ImageView(context);
        leftIcon.setId(View.generateViewId());
        leftIcon.setImageResource(R.drawable.video_top_back);
        leftIcon.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_START);
        lp.addRule(CENTER_VERTICAL);
        addView(leftIcon, lp);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.addRule(CENTER_IN_PARENT);
        addView(titleView, tp);

        rightIcon = new ImageView(context);
        rightIcon.setPadding(pad, pad, pad, pad);
        rightIcon.setVisibility(GONE);
        LayoutParams rp = new LayoutParams(size, size);
        rp.addRule(ALIGN_PARENT_END);
        rp.addRule(CENTER_VERTICAL);
        addView(rightIcon, rp);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
    }
}
