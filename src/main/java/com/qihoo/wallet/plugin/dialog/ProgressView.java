package com.qihoo.wallet.plugin.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Download progress bar of the plugin download dialog; max and progress are byte counts.
 */
public class ProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long max = 100;
    private long progress;

    public ProgressView(Context context) {
        super(context);
        backPaint.setColor(Color.parseColor("#FFE3E3E8"));
        frontPaint.setColor(Color.parseColor("#FF1E88FF"));
    }

    public void setMax(long max) {
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
        float done = getWidth() * (float) progress / max;
        canvas.drawRect(0, 0, done, getHeight(), frontPaint);
    }
}
