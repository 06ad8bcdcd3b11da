package com.media.editor.mainedit.dragopen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal course strip of the creation page with "drag to open": behind the last course a
 * drag area (dragLayout with dragText) comes into view; released far enough (the right edge of the
 * view past maxPadding), the open runnable runs (all courses) and the strip springs back to the
 * list end.
 */
public class MHorizontalScrollView extends HorizontalScrollView {
    private LinearLayout outLayout;
    private View dragLayout;
    private TextView dragText;
    private int maxPadding;
    private int offsetLeft;
    private Runnable openRunnable;
    private boolean readyToOpen;

    public MHorizontalScrollView(Context context) {
        super(context);
    }

    public MHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param outLayout  the row holding the course list and the drag area
     * @param dragLayout the drag-open area after the list
     * @param dragText   its label, shown selected once a release would open
     * @param maxPadding content x the right edge must reach for a release to open
     * @param offsetLeft content x where the drag area starts (end of the list)
     */
    public void setupDragOpen(LinearLayout outLayout, View dragLayout, TextView dragText, int maxPadding, int offsetLeft) {
        this.outLayout = outLayout;
        this.dragLayout = dragLayout;
        this.dragText = dragText;
        this.maxPadding = maxPadding;
        this.offsetLeft = offsetLeft;
    }

    public void setOpenRunnable(Runnable openRunnable) {
        this.openRunnable = openRunnable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (dragLayout == null) {
            return;
        }
        int rightEdge = l + getWidth();
        boolean open = rightEdge >= maxPadding;
        if (open != readyToOpen) {
            readyToOpen = open;
            if (dragText != null) {
                dragText.setSelected(open);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (dragLayout != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            int rightEdge = getScrollX() + getWidth();
            if (rightEdge > offsetLeft) {
                boolean open = readyToOpen;
                // back to the end of the list, the drag area out of sight again
                smoothScrollTo(Math.max(0, offsetLeft - getWidth()), 0);
                readyToOpen = false;
                if (dragText != null) {
                    dragText.setSelected(false);
                }
                if (open && openRunnable != null) {
                    openRunnable.run();
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
