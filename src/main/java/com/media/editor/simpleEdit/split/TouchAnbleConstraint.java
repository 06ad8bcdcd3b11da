package com.media.editor.simpleEdit.split;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The split screen canvas (rl_pre_front_edit): holds the slots and keeps its ratio through the
 * ConstraintLayout dimensionRatio. While the bottom panel is expanded Fragment_SplitScreen turns
 * touches off, and then every touch on the canvas is swallowed before it reaches a slot.
 */
public class TouchAnbleConstraint extends ConstraintLayout {
    private boolean touchAble = true;

    public TouchAnbleConstraint(Context context) {
        super(context);
    }

    public TouchAnbleConstraint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchAnbleConstraint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchAnble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public boolean isTouchAnble() {
        return touchAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchAble) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchAble) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
