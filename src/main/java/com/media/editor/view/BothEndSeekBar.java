package com.media.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 双向进度条：setBothMode(true) 时以中点为零，进度条从中点画到滑块（左负右正，如音调、调节强度）；
 * 否则与普通 SeekBar 相同。
 */
public class BothEndSeekBar extends SeekBar {
    private boolean bothMode;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BothEndSeekBar(Context context) {
        this(context, null);
    }

    public BothEndSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BothEndSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(0xFFFF4F6E);
        barPaint.setStrokeWidth(2 * density);
        centerPaint.setColor(0xFFFFFFFF);
        centerPaint.setStrokeWidth(2 * density);
    }

    public void setBothMode(boolean bothMode) {
        this.bothMode = bothMode;
        invalidate();
    }

    public boolean isBothMode() {
        return bothMode;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (bothMode && getMax() > 0) {
            int left = getPaddingLeft();
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            float cy = getHeight() / 2f;
            float centerX = left + width / 2f;
            float thumbX = left + width * getProgress() / (float) getMax();
            canvas.drawLine(centerX, cy, thumbX, cy, barPaint);
            float tick = 4 * getResources().getDisplayMetrics().density;
            canvas.drawLine(centerX, cy - tick, centerX, cy + tick, centerPaint);
        }
        super.onDraw(canvas);
    }
}
