package com.media.editor.flowWindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Quarter disc in the bottom-right corner that marks the drop target of a dragged video or
 * floating window; it grows (setExtend(true)) while something is held over it.
 */
public class FlowSemicircleView extends View {
    private static final float NORMAL_SCALE = 0.8f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean extended;

    public FlowSemicircleView(Context context) {
        this(context, null);
    }

    public FlowSemicircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xCCFA323C);
    }

    public void setExtend(boolean extend) {
        if (extended != extend) {
            extended = extend;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) * (extended ? 1f : NORMAL_SCALE);
        canvas.drawCircle(getWidth(), getHeight(), radius, paint);
    }
}
