package com.media.editor.material.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The filled part of a seek bar, drawn as a rounded bar with a left-to-right colour gradient over
 * the whole view; its owner sizes it to the progress.
 */
public class GradientProgressView extends View {

    private static final int START_COLOR = 0xFFFF6A3D;
    private static final int END_COLOR = 0xFFFA323C;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public GradientProgressView(Context context) {
        super(context);
    }

    public GradientProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
        rect.set(0, 0, getWidth(), getHeight());
        float r = getHeight() / 2f;
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
