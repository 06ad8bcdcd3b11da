package com.media.editor.material.audio.slow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A fade handle on the audio wave: a bar with a round grip and the fade time written above it.
 * It is highlighted while pressed.
 */
public class SpannerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String timeStr = "0.0s";
    private boolean pressed;
    private SlowIntoControl control;

    public SpannerView(Context context) {
        this(context, null);
    }

    public SpannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSlowIntoControl(SlowIntoControl control) {
        this.control = control;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr == null ? "" : timeStr;
        invalidate();
    }

    public String getTimeStr() {
        return timeStr;
    }

    /** Highlights the handle until the finger lifts. */
    public void onPressed() {
        pressed = true;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
        int action = event.getActionMasked();
        if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
            pressed = false;
            invalidate();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(timeStr, w / 2, paint.getTextSize(), paint);
        float top = paint.getTextSize() + 4 * density;
        float bar = 2 * density;
        paint.setColor(pressed ? 0xFFFA323C : 0xFFFFFFFF);
        rect.set(w / 2 - bar / 2, top, w / 2 + bar / 2, h);
        canvas.drawRect(rect, paint);
        float r = 6 * density;
        canvas.drawCircle(w / 2, h - r, r, paint);
    }
}
