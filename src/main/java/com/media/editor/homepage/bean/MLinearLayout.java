/*
 * A LinearLayout that takes no part in touch handling while its alpha is exactly 0. All three
 * touch hooks return false then, so events go on to the views beneath or to the parent. At any
 * other alpha it behaves like a plain LinearLayout.
 */
package com.media.editor.homepage.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class MLinearLayout extends LinearLayout {
    public MLinearLayout(Context context) {
        super(context);
    }

    public MLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // A fully transparent layout ignores touches
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This is an exact float comparison, so an alpha of 0.01 still dispatches normally.
        if (getAlpha() == 0) return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getAlpha() == 0) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getAlpha() == 0) return false;
        return super.onTouchEvent(event);
    }
}
