package com.media.editor.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draggable ring over the player preview that marks the spot whose colour is picked for the
 * chroma key. It starts in the centre of the view and follows the finger, kept inside the view.
 * PlayerLayoutControler only shows and hides it (player_layout.xml declares it GONE).
 */
public class ColorPickerCursorView extends View {

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    // Cursor centre in view coordinates; negative until the first layout places it in the centre.
    private float cursorX = -1f;
    private float cursorY = -1f;

    public ColorPickerCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 16f * density;
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(3f * density);
        outerPaint.setColor(Color.WHITE);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(1f * density);
        innerPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (cursorX < 0 || cursorY < 0 || oldw <= 0 || oldh <= 0) {
            cursorX = w / 2f;
            cursorY = h / 2f;
        } else {
            // Keeps the same relative spot when the preview is resized.
            cursorX = cursorX * w / oldw;
            cursorY = cursorY * h / oldh;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // White ring with a thin black ring inside, so it stays visible on light and dark frames.
        canvas.drawCircle(cursorX, cursorY, radius, outerPaint);
        canvas.drawCircle(cursorX, cursorY, radius - outerPaint.getStrokeWidth(), innerPaint);
        canvas.drawPoint(cursorX, cursorY, innerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                cursorX = Math.max(0f, Math.min(getWidth(), event.getX()));
                cursorY = Math.max(0f, Math.min(getHeight(), event.getY()));
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
