package com.media.editor.Course;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.view.NavTitleBar;

/**
 * Course (tutorial) hint over a page that a course step leads to, e.g. the media picker: while a
 * course step has left a hint with {@link #setPendingHint(String)}, show() puts a one-line hint
 * bar under the page's title bar; a tap removes it. With no pending hint show() does nothing.
 * The hint is used once.
 */
public final class CourseOverlay {
    private static final String TAG = "CourseOverlay";
    private static String pendingHint;

    private CourseOverlay() {
    }

    public static void setPendingHint(String hint) {
        pendingHint = hint;
    }

    public static boolean hasPendingHint() {
        return !TextUtils.isEmpty(pendingHint);
    }

    public static void show(Context context, ViewGroup root, RelativeLayout toolbarLayout, NavTitleBar toolbar) {
        if (context == null || root == null || !hasPendingHint()) {
            return;
        }
        String hint = pendingHint;
        pendingHint = null;
        final TextView bar = new TextView(context);
        bar.setText(hint);
        bar.setTextColor(Color.WHITE);
        bar.setTextSize(13f);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(0xCC1E1E1E);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bar.getParent() instanceof ViewGroup) {
                    ((ViewGroup) bar.getParent()).removeView(bar);
                }
            }
        });
        int top = toolbarLayout != null ? toolbarLayout.getBottom() : 0;
        if (top <= 0) {
            top = (int) (48 * context.getResources().getDisplayMetrics().density);
        }
        if (root instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (toolbarLayout != null && toolbarLayout.getId() != View.NO_ID) {
                lp.addRule(RelativeLayout.BELOW, toolbarLayout.getId());
            } else {
                lp.topMargin = top;
            }
            root.addView(bar, lp);
        } else if (root instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            lp.topMargin = top;
            root.addView(bar, lp);
        } else {
            root.addView(bar);
        }
        CourseLogger.log(TAG, "course hint shown: " + hint);
    }
}
