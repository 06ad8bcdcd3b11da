package com.media.editor.material.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller that can be pulled past its ends (at half the finger's speed) and springs
 * back when released.
 */
public class RebounceHorizontalScrollView extends HorizontalScrollView {

    View content;
    private int originalLeft;
    private float lastX;
    private boolean pulled;

    public RebounceHorizontalScrollView(Context context) {
        super(context);
    }

    public RebounceHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (content != null) {
            originalLeft = content.getLeft();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                boolean atStart = getScrollX() == 0 && dx > 0;
                boolean atEnd = getScrollX() + getWidth() >= content.getWidth() && dx < 0;
                if (atStart || atEnd || pulled) {
                    int l = content.getLeft() + (int) (dx / 2);
                    content.layout(l, content.getTop(), l + content.getWidth(), content.getBottom());
                    pulled = content.getLeft() != originalLeft;
                    if (pulled) {
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled) {
                    ValueAnimator animator = ValueAnimator.ofInt(content.getLeft(), originalLeft);
                    animator.setDuration(250);
                    animator.addUpdateListener(new ScrollAnimatorUpdateListener(this));
                    animator.start();
                    pulled = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
