/*
 * A RecyclerView that ignores its parent's height limit and measures itself at the full height of
 * its content.
 */
package com.media.editor.ranking;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MaxRecyclerView extends RecyclerView {
    public MaxRecyclerView(Context context) {
        super(context);
    }

    public MaxRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measure with an unbounded height so every item is laid out
        int heightSa = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.UNSPECIFIED);
        // Integer.MAX_VALUE shifted right by two stays within the 30 bits a MeasureSpec keeps for
        // size beside its two mode bits; the width spec passes through unchanged.
        super.onMeasure(widthSpec, heightSa);
    }
}
