package com.media.editor.material.audio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.media.editor.util.TimeFormatUtils;

/**
 * The time ruler above the voice-over wave: a tick every second and a label every two seconds,
 * starting half a screen in (where the wave starts).
 */
public class RecordTimeDividingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecordFragment fragment;
    private int contentWidth;
    private int contentFinalWidth;

    public RecordTimeDividingView(Context context) {
        super(context);
        init(context);
    }

    public RecordTimeDividingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint.setColor(0xFF9A9AA0);
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** The fragment gives the side margin (half the screen) once it is measured. */
    public void setMargin(RecordFragment fragment) {
        this.fragment = fragment;
        requestLayout();
    }

    public void setContentWidth(int width) {
        contentWidth = width;
        invalidate();
    }

    public void setContentFinalWidth(int width) {
        contentFinalWidth = width;
        requestLayout();
    }

    private int margin() {
        return fragment == null ? 0 : fragment.halfScreenWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = margin() * 2 + Math.max(contentFinalWidth, contentWidth);
        setMeasuredDimension(Math.max(1, width), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pxPerSecond = RecordFragment.PX_PER_TENTH_SECOND * 10;
        if (pxPerSecond <= 0) {
            return;
        }
        int start = margin();
        int end = start + Math.max(contentFinalWidth, contentWidth);
        int h = getHeight();
        int second = 0;
        for (float x = start; x <= end; x += pxPerSecond, second++) {
            canvas.drawLine(x, h - h / 4f, x, h, paint);
            if (second % 2 == 0) {
                canvas.drawText(TimeFormatUtils.formatDuration(second * 1000), x + 2, h / 2f, paint);
            }
        }
    }
}
