package com.media.editor.material.audio.slow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The time ruler over a fade panel's wave: ticks across the wave's width, with the clip's length
 * split in ten equal steps.
 */
public class TimeDividingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int contentWidth;
    private int margin;

    public TimeDividingView(Context context) {
        super(context);
    }

    public TimeDividingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ruler starts half a screen in, where the wave starts. */
    public void init() {
        margin = getResources().getDisplayMetrics().widthPixels / 2;
        paint.setColor(0xFF9A9AA0);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setContentWidth(int width) {
        contentWidth = width;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(Math.max(1, margin * 2 + contentWidth), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (contentWidth <= 0) {
            return;
        }
        int h = getHeight();
        for (int i = 0; i <= 10; i++) {
            float x = margin + contentWidth * i / 10f;
            float top = i % 5 == 0 ? 0 : h / 2f;
            canvas.drawLine(x, top, x, h, paint);
        }
    }
}
