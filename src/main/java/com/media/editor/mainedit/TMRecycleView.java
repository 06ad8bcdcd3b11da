package com.media.editor.mainedit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Template grid of a creation-page tab. It keeps the scrolled offset (0 at the top, negative
 * below it) and hands a downward fling that reaches its top over to the header parent.
 */
public class TMRecycleView extends RecyclerView {
    /** Scrolled distance, kept by ScrollOffsetListener: 0 at the top, minus the pixels below it. */
    int scrollOffset;
    private ScrollHelper.Parent outFling;

    public TMRecycleView(Context context) {
        this(context, null);
    }

    public TMRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new ScrollOffsetListener(this));
    }

    public void setOutFling(ScrollHelper.Parent parent) {
        this.outFling = parent;
    }

    public boolean isOnTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // A fling towards the top of a list already at its top opens the header instead.
        if (velocityY < 0 && isOnTop() && outFling != null) {
            outFling.onChildFling(velocityY);
            return true;
        }
        return super.fling(velocityX, velocityY);
    }
}
