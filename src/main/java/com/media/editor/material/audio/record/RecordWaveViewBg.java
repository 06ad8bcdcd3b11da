package com.media.editor.material.audio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The strip behind the voice-over wave: dark grey over the whole time left on the video, lighter
 * over the part already recorded.
 */
public class RecordWaveViewBg extends View {

    private final Paint paint = new Paint();
    private int contentWidth;
    private int contentFinalWidth;
    private RecordHorizontalScrollView scrollView;

    public RecordWaveViewBg(Context context) {
        super(context);
    }

    public RecordWaveViewBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordHorizontalScrollView(RecordHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setContentFinalWidth(int width) {
        contentFinalWidth = width;
        requestLayout();
    }

    public void setContentWidth(int width) {
        contentWidth = width;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(Math.max(1, Math.max(contentFinalWidth, contentWidth)), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFF2C2C2F);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF4A3A3C);
        canvas.drawRect(0, 0, Math.min(contentWidth, getWidth()), getHeight(), paint);
    }
}
